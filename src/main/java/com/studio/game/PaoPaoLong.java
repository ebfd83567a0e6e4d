/*
 * Game entry point. At create it registers purchasable items and adopts the adapted screen height,
 * then sends each scene request through one shared LoadScreen. showInitScene must run first
 * because it creates that LoadScreen, which showMenuScene and showGameScene use without a null
 * check. The back key goes to the current StageScreen, and dispose also releases the load screen.
 */
package com.studio.game;

import com.badlogic.gdx.Gdx;
import com.my.ui.core.tool.ActionResolver;
import com.my.ui.core.tool.GameData;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.bill.BillItem;
import com.my.ui.core.tool.bill.BillManager;
import com.my.ui.core.tool.ui.GameEx;
import com.my.ui.core.tool.ui.StageScreen;
import com.studio.game.screen.begin.BeginScreen;
import com.studio.game.screen.main.MainScreen;

public class PaoPaoLong extends GameEx {
	
	/**
	 * Each amount here and in GOLDS_VAL becomes one bill item whose SKU is a fixed prefix followed
	 * by the amount.
	 */
	public static int[] GEMS_VAL = {500, 2000, 5000, 10000, 20000, 50000,0};
	public static int[] GOLDS_VAL = {200, 2000, 5000, 8000, 12000, 20000,800,1450};
	
	public PaoPaoLong(ActionResolver actionResolver) {
		super(actionResolver);
	}

	/**
	 * 界面资源管理器
	 */
	public LoadScreen loadScreen;// 加载主场景

	@Override
    public void create () {
		super.create();
		initDaoju();
		// Replaces the default 854 in GameConstant; anything that read CAMERA_HEIGHT1 earlier kept
		// the default.
		GameConstant.CAMERA_HEIGHT1=Settings.ADAPTER_HEIGHT;
    }
	private void initDaoju(){
		for(int i=0;i<GEMS_VAL.length;i++){
			BillItem item = new BillItem();
			item.setSkuId("com.obvadex.candy"+GEMS_VAL[i]);
			item.setNumber(GEMS_VAL[i]);
			item.setType(BillItem.BillType.JEWEL);
			BillManager.inst().addBillItem(item);		
		}
		for(int i=0;i<GOLDS_VAL.length;i++){
			BillItem item = new BillItem();
			item.setSkuId("com.obvadex.bubble"+GOLDS_VAL[i]);
			item.setNumber(GOLDS_VAL[i]);
			item.setType(BillItem.BillType.GOLD);
			BillManager.inst().addBillItem(item);		
		}
		
	}
	
	@Override
	public void showInitScene() {
		if(loadScreen ==null){
			loadScreen =new LoadScreen();
		}
		loadScreen.loadInit();
		
		ZGdx.Res.STAGE_LOAD.setLevelIndex(10);
		this.setScreen(loadScreen);
	}

	@Override
	public void showMenuScene() {
		loadScreen.loadMenu(0);
		this.setScreen(loadScreen);
	}

	@Override
	public void showGameScene() {
		loadScreen.loadLevel();
		this.setScreen(loadScreen);
	}

	@Override
	public boolean isMainScreen() {
		boolean is = false;
		// Returns true only when the current screen is a MainScreen and its isTopXml reports true.
		if (this.getScreen() instanceof MainScreen) {
			MainScreen screen = (MainScreen) this.getScreen();
			if (screen.isTopXml()) {
				is = true;
			}
		}
		return is;
	}
	@Override
	public boolean backEvent() {
		boolean  back = false;
		// Returns true whenever the current screen is a StageScreen, whatever its handler did.
		if (this.getScreen() instanceof StageScreen) {
			((StageScreen)this.getScreen()).backEvent();
			back=true;
		}else{
			back=false;
		}
		return back;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// loadScreen exists only if showInitScene has run.
		if (loadScreen != null) {
			loadScreen.dispose();
		}
	}
	public int getTotalScore(){
		return GameData.getSumBestScore();
	}
	public void sendMessage(int what){
		Gdx.app.log("pp", "sendmssage");
		if(this.getScreen() instanceof BeginScreen){
			((BeginScreen)this.getScreen()).showXml("ooop");
			Gdx.app.log("pp", "sendmssage2");
			
		}
	}
}
