package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import de.pellanix.crashtesthero.input.TouchInput;
import de.pellanix.crashtesthero.level.Cameras;
import de.pellanix.crashtesthero.level.Hud;
import de.pellanix.crashtesthero.level.LevelNavigator;
import de.pellanix.crashtesthero.level.MainMenu;

/**
 * Routes Box2D contact events for the rider into shared flags on the JointController; nothing here
 * changes bodies directly, other code reads the flags later.
 */
final class GameContactListener implements ContactListener {
	
    final JointController state;

    GameContactListener(JointController state) {
        this.state = state;
    }

    @Override
    public final void beginContact(Contact contact) {
        Body bodyB;
        Body bodyA;
        
        // Hole die beteiligten Körper von der Collision
        bodyA = contact.getFixtureA().getBody();
        bodyB = contact.getFixtureB().getBody();
        
        // Prüfe Trigger-Objekte, solange kein Crash erfolgt ist und bodyL oder bodyM beteiligt ist
        if (!state.flagC && (bodyA == this.state.bodyL || bodyA == this.state.bodyM || bodyB == this.state.bodyL || bodyB == this.state.bodyM)) {
            // Every body in the scene is scanned on each contact, so cost grows with body count
            // times contacts per step.
            this.state.jointList = BikeScene.instance.scene.getBodies();
            for(int i = 0; i < this.state.jointList.size; i++) {
                this.state.bodyF = this.state.jointList.get(i);
                // Bodies without custom properties give null and are skipped by every check below.
                this.state.customProperty1 = BikeScene.instance.scene.getProperty(this.state.bodyF);
                
                // Looping über die jsonCustomProperties der initialisierten Elemente
                if (this.state.customProperty1 != null) {
                    // Lese zoom_out und zoom_in aus den Json-Properties
                	this.state.flagS = this.state.customProperty1.getBool("zoom_out", false);
                    // zoom_in is applied after zoom_out, so a body carrying both ends with flagS2
                    // false.
                    this.state.flagT = this.state.customProperty1.getBool("zoom_in", false);
                                        
                    // Setze zoom_out flag, falls ein Objekt mit zoom_out Json-Property bodyM berührt
                    if (this.state.flagS && (bodyA == this.state.bodyM && bodyB == this.state.bodyF || bodyA == this.state.bodyF && bodyB == this.state.bodyM)) {
                    	this.state.flagS2 = true;
                    }
                    // Setze zoom_in flag falls ein objekt mit zoom_in Json-Property
                    if (this.state.flagT && (bodyA == this.state.bodyM && bodyB == this.state.bodyF || bodyA == this.state.bodyF && bodyB == this.state.bodyM)) {
                    	// The trigger flags are never cleared here; each one stays set until other
                    	// code resets it.
                    	this.state.flagS2 = false;
                    }
                }
                
                // Setze Sprung-Flags bei Kontakt mit jump- oder jump2-Objekt
                if (this.state.customProperty1 != null) {
                    this.state.flagU = this.state.customProperty1.getBool("jump", false);
                    if (this.state.flagU && (bodyA == this.state.bodyM && bodyB == this.state.bodyF || bodyA == this.state.bodyF && bodyB == this.state.bodyM)) {
                    	this.state.springOneEnabled = true;
                    }
                    this.state.flagV = this.state.customProperty1.getBool("jump2", false);
                    if (this.state.flagV && (bodyA == this.state.bodyM && bodyB == this.state.bodyF || bodyA == this.state.bodyF && bodyB == this.state.bodyM)) {
                    	this.state.springTwoEnabled = true;
                    }
                }
                
                // Schalte Motor an oder aus
                if (this.state.customProperty1 != null) {
                    this.state.flagW = this.state.customProperty1.getBool("motor_on", false);
                    this.state.flagX = this.state.customProperty1.getBool("motor_off", false);
                    if (this.state.flagW && (bodyA == this.state.bodyM && bodyB == this.state.bodyF || bodyA == this.state.bodyF && bodyB == this.state.bodyM)) {
                    	this.state.motorStop = false;
                    	this.state.motorActive = true;
                    }
                    // motor_off is checked last, so a body with both motor properties leaves the
                    // motor stopped.
                    if (this.state.flagX && (bodyA == this.state.bodyM && bodyB == this.state.bodyF || bodyA == this.state.bodyF && bodyB == this.state.bodyM)) {
                    	this.state.motorActive = false;
                    	this.state.motorStop = true;
                    }
                }
                
                // Markiere Schweißverbindung bei Kontakt mit weld-Objekt
                if (!this.state.weldPending && this.state.customProperty1 != null) {
                	this.state.flagY = this.state.customProperty1.getBool("weld", false);
                    if (this.state.flagY && (bodyA == this.state.bodyM && bodyB == this.state.bodyF || bodyA == this.state.bodyF && bodyB == this.state.bodyM)) {
                    	this.state.weldPending = true;
                    }
                }
                
                // Setze Crash-Flags bei Kontakt mit collide-Objekt
                if (this.state.customProperty1 != null) {
                    this.state.flagH = this.state.customProperty1.getBool("collide", false);
                    if (this.state.flagH && 
                    		((bodyA == this.state.bodyL || bodyA == this.state.bodyM) && bodyB == this.state.bodyF   
                    		|| (bodyB == this.state.bodyL || bodyB == this.state.bodyM) && bodyA == this.state.bodyF)) {
                    	// collide is the one trigger that also counts bodyL, so any contact of
                    	// either body with a collide object starts the crash.
                    	this.state.chassisJointsPending = true;
                    	// flagC gates the whole trigger block above, so after a crash no further
                    	// triggers are read from this listener.
                    	this.state.flagC = true;
                    	Hud.instance.running = false;
                    	Cameras.instance.paused = this.state.flagC;
                    	// dragging takes the value of chassisJointsPending, which is true here.
                    	TouchInput.instance.dragging = this.state.chassisJointsPending;
                    }
                }
            }
        }
        // Prüfe auf Kollisionen während eines Crashs
        if (this.state.flagC) {
        	// Geschwindigkeit von bodyM
    		this.state.timer = Math.abs(this.state.bodyM.getLinearVelocity().x) + Math.abs(this.state.bodyM.getLinearVelocity().y);
    		if (this.state.timer > 10) {
	    		this.state.jointList = BikeScene.instance.scene.getBodies();
	    		for(int i = 0; i < this.state.jointList.size; i++) {
	    			this.state.bodyF = this.state.jointList.get(i);
	    			this.state.customProperty1 = BikeScene.instance.scene.getProperty(this.state.bodyF);
	    			if (this.state.customProperty1 != null) {
	    				this.state.flagH = this.state.customProperty1.getBool("collide", false);
	        			// Prüfe auf Kollision zwischen bodyM und collide-Körpern
	        			if (this.state.flagH &&
	    					(this.state.timer > 10 && bodyA == this.state.bodyM && bodyB == this.state.bodyF ||
	    					bodyB == this.state.bodyM && bodyA == this.state.bodyF)) {
	        				// Spiele sound
		    				if ( this.state.counter < 2 ) {
		    					this.state.counter ++;
			    				this.state.timer = 0;
			    				MusicManager musicManager = MusicManager.instance;
			    		        // Sound plays only when the menu's optionTwo is on; the counter
			    		        // still advances when it is off.
			    		        if (MainMenu.instance.soundOn) musicManager.sound3.play( 0.5f );
		    				}
		    				// Setze Zähler auf 0 falls 2 Mal Sound gespielt wurde...
		    				if (this.state.counter == 2) {
		    					this.state.counter = 0;
		    				}
	        			}
	    			}
	    		}
    		}
        }
        
        // Münzenkontakt: finde und speichere den Münzen-Index
        if (!this.state.flagC && (bodyA == this.state.bodyL || bodyA == this.state.bodyM || bodyA == this.state.bodyP || bodyA == this.state.bodyK || bodyA == this.state.chassisBodyL || 
        		bodyB == this.state.bodyL || bodyB == this.state.bodyM || bodyB == this.state.bodyP || bodyB == this.state.bodyK || bodyB == this.state.chassisBodyL)) {
	        // Only bodies in bodiesK are checked for coins, and the whole set of five rider bodies
	        // can collect one.
	        for(int i = 0; i < SkeletonOverlay.instance.bodiesK.size; i++) {
	        	this.state.bodyI = SkeletonOverlay.instance.bodiesK.get(i);
	        	this.state.customProperty2 = BikeScene.instance.scene.getProperty(this.state.bodyI);
	            // Looping über die jsonCustomProperties der initialisierten Elemente
	            if (this.state.customProperty2 != null) {
	                this.state.flagK = this.state.customProperty2.getBool("is_coin", false);
	                if (this.state.flagK && this.state.bodyI != null &&
	                		(((bodyA == this.state.bodyL || bodyA == this.state.bodyM || bodyA == this.state.bodyP || bodyA == this.state.bodyK || bodyA == this.state.chassisBodyL) && bodyB == this.state.bodyI) 
	                		|| ((bodyB == this.state.bodyL || bodyB == this.state.bodyM || bodyB == this.state.bodyP || bodyB == this.state.bodyK || bodyB == this.state.chassisBodyL) && bodyA == this.state.bodyI))) {
	                	// Only the index of the last matching coin in the list is kept when one
	                	// contact somehow matches several.
	                	SkeletonOverlay.instance.coinIndex = i;
	                	this.state.flagO = true;
	                }
	            }
	        }
        }
        
        // Prüfe Kontakt zwischen bodyM oder bodyQ und dem Ziel (bodyO)
        if ((bodyA == this.state.bodyM && bodyB == this.state.bodyO) || (bodyA == this.state.bodyO && bodyB == this.state.bodyM) ||
        		(bodyA == this.state.bodyQ && bodyB == this.state.bodyO) || (bodyA == this.state.bodyO && bodyB == this.state.bodyQ)) {
        	// Falls Kontakt: Lasse Uhr laufen
        	LevelNavigator.instance.finishReached = true;
        }
        
        // Prüfe Kontakt mit dem Start (bodyN), um Zeit-Messung freizugeben
        if (Hud.instance.startTime == 0) {
	        if ((bodyA == this.state.bodyM && bodyB == this.state.bodyN) || (bodyA == this.state.bodyN && bodyB == this.state.bodyM) ||
	        		(bodyA == this.state.bodyQ && bodyB == this.state.bodyN) || (bodyA == this.state.bodyN && bodyB == this.state.bodyQ)) {
	        	// startTimePending is only set here and never cleared in this class, so the start
	        	// counts once.
	        	BikeScene.instance.startTimePending = true;
	    	}
        }
        
        // Prüfe auf Kontakt mit dem Ziel, um Zeit-Messung zu beenden
        if (Hud.instance.startTime > 0 && ((bodyA == this.state.bodyM && bodyB == this.state.bodyO) ||
        		(bodyA == this.state.bodyO && bodyB == this.state.bodyM) ||
        		(bodyA == this.state.bodyQ && bodyB == this.state.bodyO) ||
        		(bodyA == this.state.bodyO && bodyB == this.state.bodyQ))) {
        	// The HUD stops only when the start was touched before the goal.
        	Hud.instance.running = false;
    	}
    }

    @Override
    public final void endContact(Contact contact) {
        Body bodyB;
        Body bodyA;
        // Hole die beteiligten Körper von der Collision
        bodyA = contact.getFixtureA().getBody();
        // The bodies are read but unused; leaving a contact changes no state.
        bodyB = contact.getFixtureB().getBody();
    }

    @Override
    public final void postSolve(Contact contact, ContactImpulse impulse) {
        // Normal impulses are only available after the solver has run, so the hard-hit check lives
        // here, not in beginContact.
        float[] impulses = impulse.getNormalImpulses();
        this.state.headBody = contact.getFixtureA().getBody();
        this.state.legBody = contact.getFixtureB().getBody();
        // Prüfe ob bodyL beteiligt ist
        if (!this.state.flagF && (this.state.headBody == this.state.bodyL || this.state.legBody == this.state.bodyL)) {
            this.state.jointList = BikeScene.instance.scene.getBodies();
            for(int i = 0; i < this.state.jointList.size; i++) {
            	this.state.bodyF = this.state.jointList.get(i);
            	this.state.customProperty1 = BikeScene.instance.scene.getProperty(this.state.bodyF);

                // nur wenn Json-Properties vorhanden sind
                if (this.state.customProperty1 != null) {
                	this.state.flagH = this.state.customProperty1.getBool("collide", false);
                    // prüfe auf starken Aufprall zwischen bodyL und einem collide-Körper
                    if (this.state.flagH && (this.state.headBody == this.state.bodyL &&
                            this.state.legBody == this.state.bodyF || this.state.legBody == this.state.bodyL && this.state.headBody == this.state.bodyF) &&
                    		impulses[0] > 13.0f) {
                    	this.state.flagE = true;
                    	this.state.flagF = true;
                    }
                }
            }
        }
    }

    @Override
    public final void preSolve(Contact contact, Manifold manifold) {
    }
}
