package rua.exp.rua02;

/** Type of the currently loaded or edited page. */
public enum PageType {
    /**
     * Standard grid page, saved as "conversion-example".
     */
    std,
    parsing
}
