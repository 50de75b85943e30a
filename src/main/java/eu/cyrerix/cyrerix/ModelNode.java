/*
 * Holds one node of a model hierarchy: a 16-float transform plus lists of child and mesh indices.
 * The count fields are set by callers and are not changed by addChild or addMesh.
 */
package eu.cyrerix.cyrerix;

import java.util.ArrayList;
import java.util.List;

public class ModelNode
{
    public int nodeID;
    public String name;
    public float[] transform;
    public int numberOfChildren;
    public List<Integer> childrenList;
    public int numberOfMeshes;
    public List<Integer> meshList;

    public ModelNode()
    {
        transform = new float[16];
        childrenList = new ArrayList<>();
        meshList = new ArrayList<>();
    }

    public void addChild(int childNo)
    {
        childrenList.add(childNo);
    }

    public void addMesh(int meshNo)
    {
        meshList.add(meshNo);
    }
}
