/*
 * Lets the menu skeleton's region attachments carry physics bodies. While Spine JSON is read, each
 * region is looked up in the atlas by its path and wrapped in a BodyRegionAttachment.
 * MenuScreen.load later gives each of these a static Box2D body.
 */
package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;
import com.esotericsoftware.spine.attachments.RegionAttachment;

final class MenuAttachmentLoader extends AtlasAttachmentLoader {

	final MenuScreen owner;

	final TextureAtlas atlas;

	MenuAttachmentLoader(MenuScreen owner, TextureAtlas atlas) {
		super(atlas);
		this.owner = owner;
		this.atlas = atlas;
	}

	/**
	 * Every region attachment of the menu becomes a BodyRegionAttachment, so it can carry a body.
	 */
	@Override
	public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
		AtlasRegion region = atlas.findRegion(path);
		// A region missing from the atlas aborts the whole skeleton read here, instead of
		// producing an attachment with no texture.
		if (region == null) throw new RuntimeException("Region not found in atlas: " + path);
		BodyRegionAttachment attachment = new BodyRegionAttachment(name);
		attachment.setRegion(region);
		return attachment;
	}
}
