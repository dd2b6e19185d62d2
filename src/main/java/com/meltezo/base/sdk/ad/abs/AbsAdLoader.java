package com.meltezo.base.sdk.ad.abs;

import com.meltezo.base.sdk.ad.api.IAdLoader;

/**
 * Base of the loaders that MixAdLoader can be given as its agent.
 */
public abstract class AbsAdLoader implements IAdLoader {
}
