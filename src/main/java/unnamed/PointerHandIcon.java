package unnamed;

/** The text hover pointer. */
public class PointerHandIcon {
}
