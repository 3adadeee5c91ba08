/*
 * Base for modules that offer actions for the user's input; subclasses implement listActions using
 * ruaData and control, which the setters fill after construction.
 */
package rua.exp.rua01;

import cytaren.util.ObjectUtil;

import ruap.db.RuaData;

/** A module that lists actions matching the user's input. */
public abstract class RuaModule {
	public String moduleName;
	public RuaData ruaData;
	public String getModuleName() {
		return moduleName;
	};

	public RuaModule(String moduleName) {
		this.moduleName = moduleName;
	};

	/**
	 * Without an explicit name, the module is named after its shortened class name.
	 */
	public RuaModule() {
		this.moduleName = ObjectUtil.shortenClassName(this.getClass().getName());
	};
	
	public RuapControl control;

	public abstract void listActions(ListActionsEnv env);

	public void setRuaData(RuaData ruaData) {
		this.ruaData = ruaData;
	};

	public void setControl(RuapControl control) {
		this.control = control;
	};
};
