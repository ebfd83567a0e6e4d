package com.my.ui.core.tool.bill;

import com.badlogic.gdx.utils.Array;

/**
 * The registered purchasable items.
 */
public class BillManager {
	private static BillManager inst;
	private final Array<BillItem> items = new Array<BillItem>();

	public static BillManager inst() {
		if (inst == null)
			inst = new BillManager();
		return inst;
	}

	public void addBillItem(BillItem item) {
		items.add(item);
	}

	/** The registered item of that type and amount, or null. */
	public BillItem getBillItem(BillItem.BillType type, int number) {
		for (BillItem item : items)
			if (item.getType() == type && item.getNumber() == number)
				return item;
		return null;
	}
}
