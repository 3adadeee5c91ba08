/*
 * Command-line utility that prints each script engine the standard ScriptEngineManager discovers.
 * For each factory, it prints the engine name and version, each alias, and the language name and
 * version.
 */
package net.welvano.tb.brainmanager;

import java.util.List;

import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;

public class ListScriptingEngines {

    public static void main(String[] args) {

        ScriptEngineManager mgr = new ScriptEngineManager();
        // Factories come from the standard javax.script service lookup; an empty list means
        // nothing is printed.
        List<ScriptEngineFactory> factories
            = mgr.getEngineFactories();

        for (ScriptEngineFactory factory: factories) {
            System.out.println("ScriptEngineFactory Info");
            String engName = factory.getEngineName();
            String engVersion = factory.getEngineVersion();
            String langName = factory.getLanguageName();
            String langVersion = factory.getLanguageVersion();

            System.out.printf("\tScript Engine: %s (%s)\n", engName, engVersion);
            
            // One factory can register several aliases, and each one gets its own output line.
            List<String> engNames = factory.getNames();
            for(String name: engNames) {
                System.out.printf("\tEngine Alias: %s\n", name);
            }

            System.out.printf("\tLanguage: %s (%s)\n", langName, langVersion);
        }

    }
}
