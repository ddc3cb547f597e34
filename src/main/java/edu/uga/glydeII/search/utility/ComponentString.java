/*
 * Pairs a component name with a count; the count starts at zero and is either raised one at a time
 * by incrementNumberOfComponents or set directly.
 */
package edu.uga.glydeII.search.utility;

public class ComponentString
{
    private String componentName = "";

    private int numberOfComponents = 0;

    public String getComponentName()
    {
        return componentName;
    }

    public void setComponentName( String componentName )
    {
        this.componentName = componentName;
    }

    public int getNumberOfComponents()
    {
        return numberOfComponents;
    }

    public void setNumberOfComponents( int numberOfComponents )
    {
        this.numberOfComponents = numberOfComponents;
    }

    public void incrementNumberOfComponents()
    {
        this.numberOfComponents++;
    }
}
