package app.ui.adapter;

/** Listener for string item clicks. */
public interface StringClickListener {
    /**
     * Receives the tapped string itself, not its position in the list.
     */
    void onStringSelected(String item);
}
