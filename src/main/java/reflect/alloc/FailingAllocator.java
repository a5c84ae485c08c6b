/*
 * Subclass of a_2 whose m never returns an instance: every call throws
 * UnsupportedOperationException naming the requested class.
 */
package reflect.alloc;

/**
 * 无法分配实例, 调用时总是抛出异常
 */
public final class FailingAllocator extends android.support.v4.media.a_2 {
	@Override
	public <T> T m(Class<T> c) {
		throw new UnsupportedOperationException("Cannot allocate " + c);
	}
}
