/*
 * Engine that tries three candidates in turn: dropping the first paragraph, splitting into
 * paragraphs, and splitting only what follows the first paragraph. Each step hands its candidate
 * to verify. The steps stop as soon as one candidate is accepted, so the order sets which
 * candidate wins when several fit.
 */
package net.welvano.tb.tb03;

/**
 * Schritt 1: Versuche, den ersten Absatz abzuschneiden.
 * Schritt 2: Versuche, in Absäte zu teilen.
 * Schritt 3: Beide Schritte nacheinander ausführen
*/
public class SimpleSplitterEngine extends GenericEngine {


    public void run() {
        Steps steps = newSteps();

        steps.add(new Step("Try dropFirstParagraph") {
            public void run() {
                verify(new sol_dropFirstParagraph());
            }
        });

        steps.add(new Step("Try paragraphsSplitter") {
            public void run() {
                verify(new sol_paragraphsSplitter());
            }
        });

        // Cuts off the first paragraph, splits the rest, and shifts the offsets back into the full
        // input.
        steps.add(new Step("Try that combination") {
            public void run() {
                verify(new sol_preCut(new sol_dropFirstParagraph(), new sol_paragraphsSplitter()));
            }
        });

        steps.runAll();
    }

    private Steps newSteps() {
        Steps steps = new Steps();
        // Asked before each step, so no further step runs once a candidate is accepted.
        steps.setTerminator(new Terminator() {
            public boolean shouldTerminate() {
                return solved();
            }
        });
        return steps;
    }

}
