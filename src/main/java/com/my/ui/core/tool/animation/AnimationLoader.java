package com.my.ui.core.tool.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.my.ui.core.tool.SimpleAssetManager;
import com.my.ui.core.tool.SimpleScaleAnimation;
import com.my.ui.core.tool.VCGSpriteFont;

/**
 * Makes effects by name from an animation definitions file. One element per effect inside
 * {@code <animations>}:
 * <pre>
 * &lt;spine name="line" atlas="Stage" file="data/game/spine/line.json" scale="1"/&gt;  a SkeAnimation
 * &lt;font name="score"/&gt;                                                    a VCGSpriteFont
 * &lt;scale name="ice" atlas="Stage" region="ball11" from="1" to="2" duration="0.4" loop="false"/&gt;
 * </pre>
 * Images come from the given asset set: a Spine skeleton's attachments are regions of its atlas.
 */
public class AnimationLoader {
	private final ObjectMap<String, XmlReader.Element> defs = new ObjectMap<String, XmlReader.Element>();
	private final ObjectMap<String, SkeletonData> skeletons = new ObjectMap<String, SkeletonData>();
	private SimpleAssetManager assets;

	public void init(String animXmlFile, SimpleAssetManager assets) {
		this.assets = assets;
		XmlReader.Element root = new XmlReader().parse(Gdx.files.internal(animXmlFile));
		for (int i = 0; i < root.getChildCount(); i++)
			defs.put(root.getChild(i).getAttribute("name"), root.getChild(i));
	}

	/** A new effect on every call. */
	public AnimBase newAnimation(String name) {
		XmlReader.Element def = defs.get(name);
		if (def == null)
			throw new IllegalArgumentException("no animation " + name);
		String kind = def.getName();
		if (kind.equals("spine"))
			return new SkeAnimation(skeleton(def));
		if (kind.equals("font"))
			return new VCGSpriteFont();
		if (kind.equals("scale"))
			return new SimpleScaleAnimation(assets.findRegion(def.getAttribute("atlas"), def.getAttribute("region")),
					def.getFloatAttribute("from", 1), def.getFloatAttribute("to", 1),
					def.getFloatAttribute("duration", 1), def.getBooleanAttribute("loop", false));
		throw new IllegalArgumentException("unknown animation kind " + kind);
	}

	private SkeletonData skeleton(XmlReader.Element def) {
		String file = def.getAttribute("file");
		SkeletonData data = skeletons.get(file);
		if (data == null) {
			SkeletonJson json = new SkeletonJson(assets.getTextureAtlas(def.getAttribute("atlas")));
			json.setScale(def.getFloatAttribute("scale", 1));
			data = json.readSkeletonData(Gdx.files.internal(file));
			skeletons.put(file, data);
		}
		return data;
	}
}
