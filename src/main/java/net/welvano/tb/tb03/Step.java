package net.welvano.tb.tb03;

/**
 * One named step of an engine, run by Steps.
 */
public abstract class Step {

    private String name;

    public Step(String name) {
        this.name = name;
    }

    public abstract void run();

    /**
     * Printing a step shows just its name, e.g. in a list of steps.
     */
    public String toString() {
        return name;
    }

}
