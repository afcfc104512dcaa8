/*
 * Brakes the level-menu rollers when rollerStopBody touches any of the four roller bodies. On such
 * a contact it applies huge linear damping to r1Body through r4Body and huge angular damping to
 * rolle1Body through rolle4Body. It also turns each hinge that exists into a zero-speed motor
 * brake. Finally it records the engaged flag and the touching pair on the LevelMenuScene instance.
 * The bodies it matches come from the shared JointController, while the bodies it brakes come from
 * LevelMenuScene, so both must be set before the first contact.
 */
package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * Freezes the level-menu rollers when rollerStopBody touches one of the four listed bodies.
 */
final class WheelContactListener implements ContactListener {
	
	/**
	 * Supplies rollerStopBody and rolle1Body through rolle4Body for matching, and holds
	 * rollersEngaged.
	 */
	final JointController state;

	WheelContactListener(JointController state) {
		this.state = state;
	}

	@Override
	public final void beginContact(Contact contact) {
		Body bodyB;
		Body bodyA;
		// Hole die beteiligten Körper von der Collision
		bodyA = contact.getFixtureA().getBody();
		bodyB = contact.getFixtureB().getBody();

		if (this.state.rolle1Body.getLinearVelocity().x < 3 || this.state.rolle1Body.getLinearVelocity().x > -3) {
	    	// Either fixture order matches and any of the four rollers counts, which gives eight
	    	// accepted pairs.
	    	if ((bodyA == this.state.rollerStopBody && bodyB == this.state.rolle1Body) || (bodyA == this.state.rolle1Body && bodyB == this.state.rollerStopBody) || 
	        		(bodyA == this.state.rollerStopBody && bodyB == this.state.rolle2Body) || (bodyA == this.state.rolle2Body && bodyB == this.state.rollerStopBody) ||
	        		(bodyA == this.state.rollerStopBody && bodyB == this.state.rolle3Body) || (bodyA == this.state.rolle3Body && bodyB == this.state.rollerStopBody) ||
	        		(bodyA == this.state.rollerStopBody && bodyB == this.state.rolle4Body) || (bodyA == this.state.rolle4Body && bodyB == this.state.rollerStopBody)) {
	    		// Box2D scales velocity by 1/(1+h·damping) each step. With a 1/60 s step and a
	    		// damping of 1e7, speed drops to about 6e-6 of its value, so each body stops
	    		// almost at once.
	    		LevelMenuScene.instance.r1Body.setLinearDamping(10000000f);
	    		LevelMenuScene.instance.r2Body.setLinearDamping(10000000f);
	    		LevelMenuScene.instance.r3Body.setLinearDamping(10000000f);
	    		LevelMenuScene.instance.r4Body.setLinearDamping(10000000f);
	
	    		// Angular damping of 1e6 stops the rollers' spin in the same way.
	    		LevelMenuScene.instance.rolle1Body.setAngularDamping(1000000f);
	    		LevelMenuScene.instance.rolle2Body.setAngularDamping(1000000f);
	    		LevelMenuScene.instance.rolle3Body.setAngularDamping(1000000f);
	    		LevelMenuScene.instance.rolle4Body.setAngularDamping(1000000f);
	    		// Each hinge may be null, so it is checked first; a missing hinge leaves that
	    		// roller braked by damping alone.
	    		if (LevelMenuScene.instance.rolle1Hinge != null) {
	    			LevelMenuScene.instance.rolle1Hinge.enableMotor( true );
	    			LevelMenuScene.instance.rolle1Hinge.setMotorSpeed( 0 );
	    			// Motor speed zero with a torque cap of 1000 holds the hinge angle against any
	    			// torque up to that cap.
	    			LevelMenuScene.instance.rolle1Hinge.setMaxMotorTorque( 1000.0f );
	    		}
	    		if (LevelMenuScene.instance.rolle2Hinge != null) {
	    			LevelMenuScene.instance.rolle2Hinge.enableMotor( true );
	    			LevelMenuScene.instance.rolle2Hinge.setMotorSpeed( 0 );
	    			LevelMenuScene.instance.rolle2Hinge.setMaxMotorTorque( 1000.0f );
	    		}
	    		if (LevelMenuScene.instance.rolle3Hinge != null) {
	    			LevelMenuScene.instance.rolle3Hinge.enableMotor( true );
	    			LevelMenuScene.instance.rolle3Hinge.setMotorSpeed( 0 );
	    			LevelMenuScene.instance.rolle3Hinge.setMaxMotorTorque( 1000.0f );
	    		}
	    		if (LevelMenuScene.instance.rolle4Hinge != null) {
	    			LevelMenuScene.instance.rolle4Hinge.enableMotor( true );
	    			LevelMenuScene.instance.rolle4Hinge.setMotorSpeed( 0 );
	    			LevelMenuScene.instance.rolle4Hinge.setMaxMotorTorque( 1000.0f );
	    		}
	    		this.state.rollersEngaged = true;
	    		// The touching bodies are stored in fixture order, so either one may be rollerStopBody.
	    		LevelMenuScene.instance.contactBodyA = bodyA;
	    		LevelMenuScene.instance.contactBodyB = bodyB;
	    		// The scene's rollersEngaged mirrors the controller's, which is only ever set to true here.
	    		LevelMenuScene.instance.rollersEngaged = this.state.rollersEngaged;
	    	}
	    }
	}

	/**
	 * Contact end is ignored, so the brakes stay on after the bodies separate.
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
