package unnamed;

public class NullValueException extends NullPointerException {
    public NullValueException() {}
    /**
     * The int is ignored; the message stays null, as in the no-arg form.
     */
    public NullValueException(int i) {}
    public NullValueException(String str) { super(str); }
}
