/*
 * Combines both descriptor interfaces; one getDescriptor override satisfies both declarations.
 */
package serial.descriptor.api;

import kotlinx.serialization.descriptors.SerialDescriptor;

public interface DescriptorProvider extends DescriptorSource, DescriptorHolder {
    @Override SerialDescriptor getDescriptor();
}
