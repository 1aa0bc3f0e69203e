// Stand-in for the ad SDK's Ad type, which no registry serves; it shows and sends nothing.
package com.google.ads;

public interface Ad {
}
