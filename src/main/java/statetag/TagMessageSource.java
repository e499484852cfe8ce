package statetag;

/** A console row or tag that explains its state; the console shows the message when it is tapped. */
public interface TagMessageSource {
    String getMsg();
}
