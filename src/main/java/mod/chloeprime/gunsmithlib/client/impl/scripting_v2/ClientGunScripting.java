/*
 * Holds a single SLF4J marker for tagging client gun scripting log lines, and the class cannot be
 * instantiated.
 */
package mod.chloeprime.gunsmithlib.client.impl.scripting_v2;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public final class ClientGunScripting {
    public static final Marker MARKER = MarkerFactory.getMarker("ClientGunScripting");

    private ClientGunScripting() {}
}
