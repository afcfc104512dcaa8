/*
 * Handles physics contacts for the level menu. When middleBody meets one of three stop bodies, it
 * locks the slider joint with its motor, damps middleBody, and clears the touch and motor flags.
 * It then sets the screen flag that belongs to the stop body that was hit. The bodies come from
 * the JointController passed in at construction, and the screen and input listener are reached
 * through their static instances. Only beginContact does any work.
 */
package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import de.pellanix.crashtesthero.input.GameInputListener;

/**
 * Menu contact listener: middleBody touching firstStopBody, secondStopBody or thirdStopBody selects an action.
 */
final class MotorContactListener implements ContactListener {
	
	/**
	 * Shared controller whose body fields identify the contact partners; no field of it is
	 * reassigned here.
	 */
	final JointController state;

	MotorContactListener(final JointController state) {
		this.state = state;
	}

	@Override
	public final void beginContact(final Contact contact) {
		// Box2D gives the two fixtures of a contact in no fixed order, so each test below checks
		// both orders of the pair.
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
    	if ((bodyA == state.middleBody && bodyB == state.firstStopBody) || (bodyA == state.firstStopBody && bodyB == state.middleBody) || (bodyA == state.middleBody && bodyB == state.secondStopBody) || (bodyA == state.secondStopBody && bodyB == state.middleBody) || (bodyA == state.middleBody && bodyB == state.thirdStopBody) || (bodyA == state.thirdStopBody && bodyB == state.middleBody)) {
    		// Any of the three targets first locks the slider with a zero-speed motor and damps
    		// middleBody, so it stops where it hit.
    		LevelMenuScreen.instance.shiftSlider.enableMotor( true );
    		LevelMenuScreen.instance.shiftSlider.setMotorSpeed( 0 );
    		// With a force cap this large, the zero-speed motor holds against almost any push on
    		// the joint.
    		LevelMenuScreen.instance.shiftSlider.setMaxMotorForce( 1000000.0f );
    		state.middleBody.setLinearDamping( 100000000.0f  );
    		LevelMenuScreen.instance.touched = false;
    		GameInputListener.instance.motorActive = false;
    	}
    	// These three checks are independent, so touching firstStopBody sets only hudEnabled. Each
    	// flag is only ever set to true here, never cleared.
    	if ((bodyA == state.middleBody && bodyB == state.firstStopBody || bodyA == state.firstStopBody && bodyB == state.middleBody)) LevelMenuScreen.instance.hudEnabled = true;
    	if ((bodyA == state.middleBody && bodyB == state.secondStopBody || bodyA == state.secondStopBody && bodyB == state.middleBody)) LevelMenuScreen.instance.paused = true;
    	if ((bodyA == state.middleBody && bodyB == state.thirdStopBody || bodyA == state.thirdStopBody && bodyB == state.middleBody)) LevelMenuScreen.instance.exiting = true;
	}

	/**
	 * No contact-end handling, so the locked slider stays stopped until other code releases it.
	 */
	@Override
	public final void endContact(Contact contact) {

	}

	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) {
		
	}

	@Override
	public final void preSolve(Contact contact, Manifold manifold) {
		
	}
}
