package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;

/**
 * Atlas attachment loader that keeps a back-reference to the menu screen it loads for.
 */
final class MenuAttachmentLoader extends AtlasAttachmentLoader {

	final MenuScreen owner;

	MenuAttachmentLoader(MenuScreen owner, TextureAtlas atlas) {
		super(atlas);
		this.owner = owner;
	}
}
