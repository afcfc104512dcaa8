/*
 * Loads Spine attachments from a texture atlas with the unchanged atlas lookup, and records the
 * SkeletonOverlay it was made for.
 */
package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;

public final class OverlayAttachmentLoader extends AtlasAttachmentLoader{	
		
	final SkeletonOverlay owner;

	public OverlayAttachmentLoader(SkeletonOverlay owner, TextureAtlas atlas) {
		super(atlas);
		this.owner = owner;
	}
}
