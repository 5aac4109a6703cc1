package com.norvator.games.allmighty.behaviors;

import com.norvator.gameengine.android.core.models.Behavior;
import com.norvator.games.allmighty.models.weapons.Weapon;

/**
 * Applies damage at most once per weapon, on the first update where the weapon lies in the
 * target's damage sphere.
 */
public class WeaponDamageBehavior extends Behavior {
    private static final long serialVersionUID = -4231516092739234646L;

    // the parent weapon
    protected Weapon weapon = null;

    public WeaponDamageBehavior(Weapon weapon) {
        super(weapon);

        this.weapon = weapon;
    }

    // active until hits damage sphere of target (then inactive)
    public void update() {
        try {
            // If the target dies first, the weapon stays active and deals no damage.
            if (weapon.isActive && weapon.currentTarget != null && !weapon.currentTarget.isDead() && weapon.currentTarget.damageSphere.inSphere(weapon.location)) {
                // weapon is no longer active since we just hit target
                weapon.isActive = false;
                weapon.hitTime = System.currentTimeMillis();

                // process damage on unit
                weapon.controllerActor.attack(weapon.currentTarget, weapon.damageAmount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
