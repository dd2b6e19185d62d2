package serial.descriptor.api;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * 提供 SerialDescriptor
 */
public interface DescriptorHolder {
    /**
     * 获取序列化描述器
     */
    SerialDescriptor getDescriptor();
}
