package unnamed;

/** A kind of canvas item that FlipOperation puts back on its layer; the engine creates none yet. */
public abstract class PictureObject extends CanvasObject {
}
