/*
 * Worker subtype with no members of its own, inheriting all Worker behavior.
 */
package com.norvator.games.allmighty.models.workers;

public class Miner extends Worker {

    private static final long serialVersionUID = 1700168919420515705L;
}
