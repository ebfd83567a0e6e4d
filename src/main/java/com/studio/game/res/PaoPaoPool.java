/*
 * Keeps one libGDX Pool of bubble items per bubble id in a static array. initPaopaoPool1 fills
 * slots 1 to 29 and slot 0 stays null. newObject builds each item from the Stage sprite named ball
 * followed by the id.
 */
package com.studio.game.res;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;
import com.my.ui.core.tool.SimpleAssetManager;
import com.studio.game.GameConstant;
import com.studio.game.core.PaoPaoItem;

public class PaoPaoPool extends Pool<PaoPaoItem> {
	private static final String RES = "Stage";
	public static final PaoPaoPool[] PAOPAO = new PaoPaoPool[30];
	private SimpleAssetManager ASSET;
	private String name;
	private int id;
	public PaoPaoPool(int id, SimpleAssetManager ASSET) {
		super();
		this.ASSET = ASSET;
		this.id = id;
		this.name = "ball" + id;
	}

	@Override
	public PaoPaoItem obtain() {
		return super.obtain();
	}

	@Override
	public void free(PaoPaoItem object) {

	}

	/**
	 * Air bubbles get the GoldAnimation. Id 24 then overrides origin and size to a 56-unit-tall
	 * shape, while other ids keep the square bubble size.
	 */
	@Override
	protected PaoPaoItem newObject() {
		Sprite sprite = ASSET.createSprite(RES, name);
		PaoPaoItem item = new PaoPaoItem(new TextureRegionDrawable(sprite));
		item.setId(id, 0, 0);
		item.setOrigin(GameConstant.BUBBLE_RAD, GameConstant.BUBBLE_RAD);
		item.setSize(GameConstant.BUBBLE_SIZE, GameConstant.BUBBLE_SIZE);
		if(item.isAirBubble()) {
			item.setInterAnimation(ASSET.getAnimation("GoldAnimation"));
		}
		if(item.getId() == 24){
			item.setOrigin(GameConstant.BUBBLE_RAD, 51f);
			item.setSize(GameConstant.BUBBLE_SIZE, 56f);
		}
		return item;
	}
	
	public static void initPaopaoPool1(SimpleAssetManager ASSET) {
		for (int i = 1; i < PAOPAO.length; i++) {
			PAOPAO[i] = new PaoPaoPool(i, ASSET);
		}
	}
	
	/**
	 * Requires initPaopaoPool1 to have run first, since every slot from 1 upward is dereferenced.
	 */
	public static void dispose(){
		for (int i = 1; i < PaoPaoPool.PAOPAO.length; i++) {
			PaoPaoPool.PAOPAO[i].clear();
		}
	}
}
