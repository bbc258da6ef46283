package unnamed;

/** The index of an AMS file; AmsFile and AnimationData hold one. */
public final class Ams {
}
