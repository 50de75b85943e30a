/* Stand-in for the AR SDK's image node (eu.cyrerix.cyrerix): the engine is a native renderer and is not rebuilt. */
package eu.cyrerix.cyrerix;

public class ARImageNode extends ARNode {
}
