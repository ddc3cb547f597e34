/*
 * Checks one component against a list of others and throws SortingException with "Duplicate
 * Components." once it finds an equivalent one; otherwise it returns normally, including for an
 * empty list. Equivalence means the same base type by anomer, ring span, superclass, modifications
 * and ordered configuration, plus the same substitutions counted as a multiset. Unlike
 * BaseTypeMatcher, substitution counts must be equal instead of the other side being allowed
 * extras.
 */
package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Configuration;
import edu.uga.glydeII.gom.Modification;

import java.util.Iterator;
import java.util.List;

public class ComponentMatcher
{

    public void matchComponent( Component thisComponent, List<Component> allOtherComponents) throws SortingException
    {
        // match is sticky: once a comparison sets it, the next iteration breaks, so only
        // components up to the first equivalent one are compared.
        boolean match = false;
        if (!allOtherComponents.isEmpty())
        {
            for( Component allOtherComponent: allOtherComponents )
            {
                BaseType thisBaseType = thisComponent.getBaseType();
                BaseType allOtherBaseType = allOtherComponent.getBaseType();

                List<Substitution> thisSubstitutions = thisComponent.getSubstitutions();
                List<Substitution> allOtherSubstitutions = allOtherComponent.getSubstitutions();

                if( !match )
                {
                    if( thisBaseType != null )
                    {
                        // The other component must also have a base type before matchBase runs, so
                        // matchBase never reads a null from that side.
                        match = allOtherBaseType != null && this.matchBase(thisBaseType, allOtherBaseType) && this.matchSubstitutions(thisSubstitutions, allOtherSubstitutions);
                    }
                    else
                    {
                        // Without a base type, the result depends only on this component's own
                        // substitution count: zero or two or more count as a duplicate of the
                        // first other component, while exactly one never matches.
                        match = !( thisSubstitutions.size()==1 );
                    }
                }
                else
                {
                    break;
                }
            }
        }
        if (match)
        {
            throw new SortingException("Duplicate Components.");
        }
    }

    private boolean matchBase( BaseType thisBaseType, BaseType allOtherBaseType)
    {
        boolean matchingFlag = true;

        if( !thisBaseType.getAnomer().getName().equals(allOtherBaseType.getAnomer().getName()) )
        {
            return false;
        }
        if( thisBaseType.getRingStart()!=allOtherBaseType.getRingStart() )
        {
            return false;
        }
        if( thisBaseType.getRingEnd()!=allOtherBaseType.getRingEnd() )
        {
            return false;
        }
        if( !thisBaseType.getSuperclass().equals(allOtherBaseType.getSuperclass()) )
        {
            return false;
        }
        // Every modification on this side must find one on the other with the same name; position
        // one must agree when this side has it and otherwise be absent on the other, and position
        // two is checked the same way.
        if( thisBaseType.getModifications().size()!=allOtherBaseType.getModifications().size() )
        {
            return false;
        }
        for( Modification thisModification: thisBaseType.getModifications() )
        {
            boolean oneMatch = false;
            for( Modification allOtherModification: allOtherBaseType.getModifications() )
            {
                if( thisModification.getName().equals(allOtherModification.getName()) )
                {
                    if( thisModification.hasPositionOne() )
                    {
                        if( thisModification.getPositionOne() != allOtherModification.getPositionOne() )
                        {
                            continue;
                        }

                        if( thisModification.hasPositionTwo() || allOtherModification.hasPositionTwo() )
                        {
                            if( thisModification.getPositionTwo() != allOtherModification.getPositionTwo() )
                            {
                                continue;
                            }
                        }

                    }
                    else
                    {
                        if( allOtherModification.hasPositionOne() )
                        {
                            continue;
                        }

                        if( thisModification.hasPositionTwo() )
                        {
                            if( thisModification.getPositionTwo() != allOtherModification.getPositionTwo() )
                            {
                                continue;
                            }
                        }
                        else if( allOtherModification.hasPositionTwo() )
                        {
                            continue;
                        }
                    }

                    oneMatch = true;
                    break;
                }
            }

            if( !oneMatch )
            {
                return false;
            }
        }

        // Configurations must line up one to one in iteration order, so [X, Y] against [Y, X]
        // fails even though both hold the same values.
        if( thisBaseType.getConfiguration().size()!=allOtherBaseType.getConfiguration().size() )
        {
            return false;
        }

        Iterator<Configuration> thisConfigIter = thisBaseType.getConfiguration().iterator();
        Iterator<Configuration> allOtherConfigIter = allOtherBaseType.getConfiguration().iterator();

        while (thisConfigIter.hasNext()) {
            Configuration currentthisConfig = thisConfigIter.next();
            Configuration currentallOtherConfig = allOtherConfigIter.next();
            if (!currentthisConfig.equals(currentallOtherConfig)) {
                return false;
            }
        }

        return matchingFlag;
    }


    private boolean matchSubstitutions( List<Substitution> thisSubstitutions, List<Substitution> allOtherSubstitutions)
    {
        // Equal sizes plus one removal per match make this a multiset comparison: this [A, B]
        // against other [B, A] removes A then B and returns true, whereas [A, A] against [A, B]
        // fails when the second A finds nothing left.
        if( thisSubstitutions.size() != allOtherSubstitutions.size() )
        {
            return false;
        }

        for( Substitution thisSubstitution: thisSubstitutions)
        {
            boolean oneMatch = false;
            for( Substitution allOtherSubstitution: allOtherSubstitutions )
            {
                if( thisSubstitution.equal( allOtherSubstitution ) )
                {
                    // The removal changes the list handed in, and the break that follows ends the
                    // loop before its iterator sees that change.
                    allOtherSubstitutions.remove( allOtherSubstitution );
                    oneMatch = true;
                    break;
                }
            }

            if( !oneMatch )
            {
                return false;
            }
        }

        return true;

    }
}
