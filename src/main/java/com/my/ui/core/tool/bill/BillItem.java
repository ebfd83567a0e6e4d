package com.my.ui.core.tool.bill;

/**
 * A purchasable item: its store SKU, what it gives and how much.
 */
public class BillItem {
	public static enum BillType {
		JEWEL, GOLD
	}

	private String skuId;
	private int number;
	private BillType type;

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public BillType getType() {
		return type;
	}

	public void setType(BillType type) {
		this.type = type;
	}
}
