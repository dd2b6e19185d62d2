/*
 * Declares a single method that returns a serialization descriptor.
 */
package serial.descriptor.api;

import kotlinx.serialization.descriptors.SerialDescriptor;

public interface DescriptorSource {
    /// 获取序列化描述对象
    SerialDescriptor getDescriptor();
}
