/*
 * Decides whether a glycan component satisfies a query component. The two base types must agree
 * exactly on anomer, ring span, superclass, modifications and configuration, while the glycan may
 * carry more substitutions than the query. matchComponent runs matchBase first and only then
 * matchSubstitutions, so substitutions are consumed and recorded only for components whose base
 * already matched. Substitutions from successful calls pile up in matchedSubstitutions across
 * calls, since nothing here clears that list.
 */
package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Configuration;
import edu.uga.glydeII.gom.Modification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseTypeMatcher
{

    /**
     * Grows with every successful matchSubstitutions call; the setter replaces the list reference
     * rather than merging into it.
     */
    private List<Substitution> matchedSubstitutions = new ArrayList<Substitution>();

    public List<Substitution> getMatchedSubstitutions()
    {
        return matchedSubstitutions;
    }

    public void setMatchedSubstitutions( List<Substitution> matchedSubstitutions )
    {
        this.matchedSubstitutions = matchedSubstitutions;
    }

    public boolean matchComponent( Component queryComponent, Component glycanComponent)
    {
        BaseType queryBaseType = queryComponent.getBaseType();
        BaseType glycanBaseType = glycanComponent.getBaseType();

        List<Substitution> querySubstitutions = queryComponent.getSubstitutions();
        List<Substitution> glycanSubstitutions = glycanComponent.getSubstitutions();

        // A query with no base type never matches, whatever its substitutions.
        if( queryBaseType != null )
        {
            return matchBase(queryBaseType, glycanBaseType) && matchSubstitutions(querySubstitutions, glycanSubstitutions);
        }

        return false;
    }

    private boolean matchBase( BaseType queryBaseType, BaseType glycanBaseType)
    {
        boolean matchingFlag = true;

        if( !queryBaseType.getAnomer().getName().equals(glycanBaseType.getAnomer().getName()) )
        {
            return false;
        }
        if( queryBaseType.getRingStart()!=glycanBaseType.getRingStart() )
        {
            return false;
        }
        if( queryBaseType.getRingEnd()!=glycanBaseType.getRingEnd() )
        {
            return false;
        }
        if( !queryBaseType.getSuperclass().equals(glycanBaseType.getSuperclass()) )
        {
            return false;
        }
        // After equal counts, each query modification needs a same-named glycan modification with
        // compatible positions; a query with no modifications goes straight to the configuration
        // check.
        if( queryBaseType.getModifications().size()!=glycanBaseType.getModifications().size() )
        {
            return false;
        }
        for( Modification queryModification: queryBaseType.getModifications() )
        {
            boolean oneMatch = false;
            for( Modification glycanModification: glycanBaseType.getModifications() )
            {
                if( queryModification.getName().equals(glycanModification.getName()) )
                {
                    // When the query gives position one, the glycan's position one must equal it,
                    // and position two is compared whenever either side reports one.
                    if( queryModification.hasPositionOne() )
                    {
                        if( queryModification.getPositionOne() != glycanModification.getPositionOne() )
                        {
                            continue;
                        }

                        if( queryModification.hasPositionTwo() || glycanModification.hasPositionTwo() )
                        {
                            if( queryModification.getPositionTwo() != glycanModification.getPositionTwo() )
                            {
                                continue;
                            }
                        }

                    }
                    else
                    {
                        // Without a query position one, the glycan modification must lack it too;
                        // position two must then be equal if the query has one, or absent on the
                        // glycan if not.
                        if( glycanModification.hasPositionOne() )
                        {
                            continue;
                        }

                        if( queryModification.hasPositionTwo() )
                        {
                            if( queryModification.getPositionTwo() != glycanModification.getPositionTwo() )
                            {
                                continue;
                            }
                        }
                        else if( glycanModification.hasPositionTwo() )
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

        // Configurations are compared pairwise in iteration order, so the same values in another
        // order fail; equal sizes keep the glycan iterator from running out before the query one.
        if( queryBaseType.getConfiguration().size()!=glycanBaseType.getConfiguration().size() )
        {
            return false;
        }

        Iterator<Configuration> queryConfigIter = queryBaseType.getConfiguration().iterator();
        Iterator<Configuration> glycanConfigIter = glycanBaseType.getConfiguration().iterator();

        while (queryConfigIter.hasNext()) {
            Configuration currentQueryConfig = queryConfigIter.next();
            Configuration currentGlycanConfig = glycanConfigIter.next();
            if (!currentQueryConfig.equals(currentGlycanConfig)) {
                return false;
            }
        }

        return matchingFlag;
    }


    private boolean matchSubstitutions( List<Substitution> querySubstitutions, List<Substitution> glycanSubstitutions)
    {
        // A glycan with fewer substitutions cannot cover the query, e.g. query [A, B] against
        // glycan [A] fails here.
        if( querySubstitutions.size() > glycanSubstitutions.size() )
        {
            return false;
        }

        // Matches collect locally and reach the field only once every query substitution matched,
        // so a failed call leaves the field unchanged, though removals already made from
        // glycanSubstitutions stay.
        List<Substitution> matchedSubstitutions = new ArrayList<Substitution>();
        for( Substitution querySubstitution: querySubstitutions )
        {
            boolean oneMatch = false;
            for( Substitution glycanSubstitution: glycanSubstitutions )
            {
                if( querySubstitution.equal( glycanSubstitution ) )
                {
                    // Removing the matched glycan substitution keeps it from serving a second
                    // query substitution, and the break right after stops the for-each before its
                    // iterator sees the change. Example: query [A] against glycan [A, B] leaves
                    // the glycan list as [B], adds A to the field and returns true.
                    glycanSubstitutions.remove( glycanSubstitution );
                    matchedSubstitutions.add( glycanSubstitution );
                    oneMatch = true;
                    break;
                }
            }

            if( !oneMatch )
            {
                return false;
            }
        }

        this.matchedSubstitutions.addAll( matchedSubstitutions );
        return true;
    }

}
