package unnamed;

/** State 2: freehand drawing. */
final class DrawState extends StrokeTool {
}
