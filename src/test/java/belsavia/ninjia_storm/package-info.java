/** Real drawing on the device here; robolectric.properties gives its display and surface. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package belsavia.ninjia_storm;

import org.robolectric.annotation.GraphicsMode;
