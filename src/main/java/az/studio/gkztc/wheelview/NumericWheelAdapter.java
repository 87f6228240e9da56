package az.studio.gkztc.wheelview;

/**
 * The numbers from min to max as wheel items.
 */
public class NumericWheelAdapter {
	private final int min, max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? String.valueOf(min + index) : null;
	}
}
