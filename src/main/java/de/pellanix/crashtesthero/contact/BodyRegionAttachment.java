package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.physics.box2d.Body;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/**
 * Region attachment that carries the Box2D body built for it when the menu skeleton is loaded.
 */
public final class BodyRegionAttachment extends RegionAttachment {

	public Body body;

	/**
	 * Built with the attachment's name; the loader sets its region.
	 */
	protected BodyRegionAttachment(String name) {
		super(name);
	}

}
