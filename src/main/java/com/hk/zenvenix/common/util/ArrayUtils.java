package com.hk.zenvenix.common.util;

/**
 * 数组工具类
 */
public class ArrayUtils {

	/**
	 * 默认构造方法
	 */
	private ArrayUtils() {
		// Static utility class. This throws even if the constructor is invoked through reflection.
		throw new AssertionError();
	}

	/**
	 * 判断是否空数组
	 *
	 * @param source
	 *            原始数组
	 * @return <ul>
	 *         <li>如果原始数组为<b>null</b>，返回<b>true</b></li>
	 *         <li>如果原始数组长度为0，返回<b>true</b></li>
	 *         <li>其他返回<b>false</b></li>
	 *         </ul>
	 */
	public static <V> boolean isEmpty(V[] source) {
		return source == null || source.length == 0;
	}

	/**
	 * 以循环的方式获取同一数组中指定元素的上一个元素
	 *
	 * @param source
	 *            元素数组
	 * @param element
	 *            要获取的上一个元素的参照点元素
	 * @param <V>
	 *            数组的元素类型
	 * @return 如果数组中存在指定的参照值对应的元素且参照值不是数组中第一个元素，返回参照值对应元素的上一个元素；参照值是第一个元素且<b>isLoop</b>为<b>true</b>时，返回数组中的最后一个元素；否则，返回<b>null</b>
	 */
	public static <V> V getLast(V[] source, V element, boolean isLoop) {
		return getLast(source, element, null, isLoop);
	}

	/**
	 * 以循环的方式获取同一数组中指定元素的下一个元素
	 *
	 * @param source
	 *            元素数组
	 * @param element
	 *            要获取的下一个元素的参照点元素
	 * @param <V>
	 *            数组的元素类型
	 * @return 如果数组中存在指定的参照值对应的元素且参照值不是数组中最后一个元素，返回参照值对应元素的下一个元素；参照值是最后一个元素且<b>isLoop</b>为<b>true</b>时，返回数组中的第一个元素；否则，返回<b>null</b>
	 */
	public static <V> V getNext(V[] source, V element, boolean isLoop) {
		return getNext(source, element, null, isLoop);
	}

	/**
	 * 以循环的方式获取同一数组中指定元素的上一个元素
	 *
	 * @param source
	 *            元素数组
	 * @param element
	 *            要获取的上一个元素的参照点元素
	 * @param defaultElement
	 *            如果数组为<b>null</b>或<b>空数组</b>，或者数组中不存在指定的源元素，默认返回的元素
	 * @param isLoop
	 *            是否循环
	 * @return <ul>
	 *         <li>如果指定的源元素在数组中且不是第一个元素，则返回数组中的上一个元素</li>
	 *         <li>如果指定的元素在数组中但是第一个元素，取决于参数<b>isLoop</b>，<b>true</b>时返回数组中的最后一个元素；<b>false</b>时返回<b>defaultElement</b></li>
	 *         <li>如果指定的源元素不在数组中，返回<b>defaultElement</b></li>
	 *         </ul>
	 */
	public static <V> V getLast(V[] source, V element, V defaultElement, boolean isLoop) {
		// A null or empty array gives defaultElement. Only the first matching entry is used, so
		// with duplicates the earliest position decides.
		if (isEmpty(source)) {
			return defaultElement;
		}
		int currIndex = -1;
		for (int i = 0; i < source.length; ++i) {
			V v = source[i];
			if (ListUtils.isEquals(element, v)) {
				currIndex = i;
				break;
			}
		}
		if (currIndex == -1) {
			return defaultElement;
		}
		// Example: {a, b, c} with element a gives c when isLoop is true, otherwise defaultElement.
		// Element b gives a.
		if (currIndex == 0) {
			if (isLoop) {
				return source[source.length - 1];
			}
			return defaultElement;
		}
		return source[currIndex - 1];
	}

	/**
	 * 以循环的方式获取同一数组中指定元素的下一个元素
	 *
	 * @param source
	 *            元素数组
	 * @param element
	 *            要获取的下一个元素的参照元素
	 * @param defaultElement
	 *            如果数组为<b>null</b>或<b>空数组</b>，或者数组中不存在指定的元素，默认返回的元素
	 * @param isLoop
	 *            是否循环
	 * @return <ul>
	 *         <li>如果指定的元素在数组中且不是最后一个元素，则返回数组中的下一个元素</li>
	 *         <li>如果指定的元素在数组中但是最后一个元素，取决于参数<b>isLoop</b>，<b>true</b>时返回数组中的第一个元素；<b>false</b>时返回<b>defaultElement</b></li>
	 *         <li>如果指定的元素不在数组中，返回<b>defaultElement</b></li>
	 *         </ul>
	 */
	public static <V> V getNext(V[] source, V element, V defaultElement, boolean isLoop) {
		// A null or empty array gives defaultElement. Only the first matching entry is used, so
		// with duplicates the earliest position decides.
		if (isEmpty(source)) {
			return defaultElement;
		}
		int currIndex = -1;
		for (int i = 0; i < source.length; ++i) {
			V v = source[i];
			if (ObjectUtils.isEquals(element, v)) {
				currIndex = i;
				break;
			}
		}
		if (currIndex == -1) {
			return defaultElement;
		}
		// Example: {a, b, c} with element c gives a when isLoop is true, otherwise defaultElement.
		// Element b gives c.
		if (currIndex == source.length - 1) {
			if (isLoop) {
				return source[0];
			}
			return defaultElement;
		}
		return source[currIndex + 1];
	}


	/**
	 * Unlike the generic version, an empty primitive array throws IllegalArgumentException instead
	 * of returning the default, and a null array fails on the length access. The values are boxed
	 * and then handed to the generic search.
	 */
	public static long getLast(long[] source, long element, long defaultElement, boolean isLoop) {
		if (source.length==0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		Long[] list = ObjectUtils.transformLongArray(source);
		return getLast(list, element, defaultElement, isLoop);
	}

	/**
	 * 以循环的方式获取同一数组中指定元素的下一个元素
	 *
	 * @param source
	 *            元素数组，不能是<b>null</b>或<b>空数组</b>
	 * @param element
	 *            要获取的下一个元素的参照元素
	 * @param defaultElement
	 *            如果数组中不存在指定的元素，默认返回的元素
	 * @param isLoop
	 *            是否循环
	 * @return <ul>
	 *         <li>如果指定的元素在数组中且不是最后一个元素，则返回数组中的下一个元素</li>
	 *         <li>如果指定的元素在数组中但是最后一个元素，取决于参数<b>isLoop</b>，<b>true</b>时返回数组中的第一个元素；<b>false</b>时返回<b>defaultElement</b></li>
	 *         <li>如果指定的元素不在数组中，返回<b>defaultElement</b></li>
	 *         </ul>
	 */
	public static long getNext(long[] source, long element, long defaultElement, boolean isLoop) {
		// Example: {10, 20, 30} with element 30 and isLoop false returns defaultElement. With
		// isLoop true it returns 10.
		if (source.length==0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		Long[] list = ObjectUtils.transformLongArray(source);
		return getNext(list, element, defaultElement, isLoop);
	}

	/**
	 * Same contract as the long overload. Example: {1, 2, 3} with element 1 and isLoop true
	 * returns 3. With element 4, which is absent, it returns defaultElement.
	 */
	public static int getLast(int[] source, int element, int defaultElement, boolean isLoop) {
		if (source.length==0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		Integer[] list = ObjectUtils.transformIntArray(source);
		return getLast(list, element, defaultElement, isLoop);
	}

	/**
	 * 以循环的方式获取同一数组中指定元素的下一个元素
	 *
	 * @param source
	 *            元素数组，不能是<b>null</b>或<b>空数组</b>
	 * @param element
	 *            要获取的下一个元素的参照元素
	 * @param defaultElement
	 *            如果数组中不存在指定的元素，默认返回的元素
	 * @param isLoop
	 *            是否循环
	 * @return <ul>
	 *         <li>如果指定的元素在数组中且不是最后一个元素，则返回数组中的下一个元素</li>
	 *         <li>如果指定的元素在数组中但是最后一个元素，取决于参数<b>isLoop</b>，<b>true</b>时返回数组中的第一个元素；<b>false</b>时返回<b>defaultElement</b></li>
	 *         <li>如果指定的元素不在数组中，返回<b>defaultElement</b></li>
	 *         </ul>
	 */
	public static int getNext(int[] source, int element, int defaultElement, boolean isLoop) {
		// An empty array throws here, while a missing element only returns defaultElement.
		if (source.length==0) {
			throw new IllegalArgumentException("The length of source array must be greater than 0.");
		}
		Integer[] list = ObjectUtils.transformIntArray(source);
		return getNext(list, element, defaultElement, isLoop);
	}
}
