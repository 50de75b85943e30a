package eu.cyrerix.cyrerix;

/**
 * <p>The ARWorld class extends ARNode
 * It exists to provide a reference for the augmented reality world.</p>
 */

public class ARWorld extends ARNode
{
}
