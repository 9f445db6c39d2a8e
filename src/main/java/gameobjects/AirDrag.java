/*
 * Contract for objects that apply their own air-drag step on request.
 */
package gameobjects;

public interface AirDrag {
	public void doAirDrag();
}
