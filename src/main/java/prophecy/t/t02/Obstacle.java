package prophecy.t.t02;

/** Returned instead of a result when something stands in the way. **/
public class Obstacle {
    private String message;

    public Obstacle(String message) {
        this.message = message;
    }

    public Obstacle(Throwable e) {
        // e.toString() gives the exception's class name and, if there is one, its message.
        this(e.toString());
    }

    public String toString() {
        return "Obstacle: " + message;
    }
}
