package app.anim2;

/**
 * Untyped mapping, so callers must cast the result themselves.
 */
public interface ValueTransform<I, O> {
    O transform(I obj);
}
