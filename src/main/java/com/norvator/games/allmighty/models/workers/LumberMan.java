/*
 * Worker subtype that adds no members and behaves exactly like Worker.
 */
package com.norvator.games.allmighty.models.workers;

public class LumberMan extends Worker {

    private static final long serialVersionUID = -2540693148358144607L;
}
