package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import de.pellanix.crashtesthero.input.GameInputListener;

/**
 * Menu contact listener: handBodyJ touching footBodyG, footBodyH or handBodyI selects an action.
 */
final class MotorContactListener implements ContactListener {
	
	final JointController state;

	MotorContactListener(final JointController state) {
		this.state = state;
	}

	@Override
	public final void beginContact(final Contact contact) {
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
    	if ((bodyA == state.handBodyJ && bodyB == state.footBodyG) || (bodyA == state.footBodyG && bodyB == state.handBodyJ) || (bodyA == state.handBodyJ && bodyB == state.footBodyH) || (bodyA == state.footBodyH && bodyB == state.handBodyJ) || (bodyA == state.handBodyJ && bodyB == state.handBodyI) || (bodyA == state.handBodyI && bodyB == state.handBodyJ)) {
    		// Any of the three targets first locks the slider with a zero-speed motor and damps
    		// handBodyJ, so it stops where it hit.
    		LevelMenuScreen.instance.shiftSlider.enableMotor( true );
    		LevelMenuScreen.instance.shiftSlider.setMotorSpeed( 0 );
    		LevelMenuScreen.instance.shiftSlider.setMaxMotorForce( 1000000.0f );
    		state.handBodyJ.setLinearDamping( 100000000.0f  );
    		// Input is released before the action flag is set, so dragging cannot go on after a
    		// choice.
    		LevelMenuScreen.instance.touched = false;
    		GameInputListener.instance.motorActive = false;
    	}
    	// Each target sets its own flag; a single contact involves one pair, so only one is set
    	// per call.
    	if ((bodyA == state.handBodyJ && bodyB == state.footBodyG || bodyA == state.footBodyG && bodyB == state.handBodyJ)) LevelMenuScreen.instance.hudEnabled = true;
    	if ((bodyA == state.handBodyJ && bodyB == state.footBodyH || bodyA == state.footBodyH && bodyB == state.handBodyJ)) LevelMenuScreen.instance.paused = true;
    	if ((bodyA == state.handBodyJ && bodyB == state.handBodyI || bodyA == state.handBodyI && bodyB == state.handBodyJ)) LevelMenuScreen.instance.exiting = true;
	}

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
