package app.anim2;

/**
 * Maps one input to one output; raw uses must cast the result themselves.
 */
public interface ValueTransform<I, O> {
    O transform(I obj);
}
