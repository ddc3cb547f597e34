/*
 * Decides whether two components match exactly. Their base types must agree on anomer, ring start
 * and end, superclass, modifications and configurations, and their substitution lists must pair up
 * by name and linkage position. Every value must be equal on both sides, -1 positions included.
 * matchComponent runs the base check first and, through short-circuit evaluation, compares
 * substitutions only when the base types match.
 */
package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Configuration;
import edu.uga.glydeII.gom.Modification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpecificComponentMatcher {

	public SpecificComponentMatcher() { 
		
	}
	
	
	public boolean matchComponent(Component knownComponent, Component baseComponent) { 
		  BaseType knownCompBaseType = knownComponent.getBaseType();
          BaseType glycanCompBaseType = baseComponent.getBaseType();
          List<Substitution> knownCompSubstitutions = knownComponent.getSubstitutions();
          List<Substitution> glycanCompSubstitutions = baseComponent.getSubstitutions();
          
          return matchBase(knownCompBaseType, glycanCompBaseType) && matchSubstitutions(knownCompSubstitutions,glycanCompSubstitutions); 
         
	}
	
	private boolean matchBase(BaseType knownCompBaseType, BaseType glycanCompBaseType) { 
		 boolean matchingFlag = true;
         if (!knownCompBaseType.getAnomer().getName().equals(glycanCompBaseType.getAnomer().getName())) {
               return false;
         }
         if (knownCompBaseType.getRingStart() != glycanCompBaseType.getRingStart()) {
               return false;
         }
         if (knownCompBaseType.getRingEnd() != glycanCompBaseType.getRingEnd()) {
               return false;
         }
         if (!knownCompBaseType.getSuperclass().equals(glycanCompBaseType.getSuperclass())) {
               return false;
         }
         
         // The counts must agree because the loop below only checks that each known modification
         // finds some glycan partner; it does not consume partners, so one glycan modification can
         // serve several known ones.
         if (knownCompBaseType.getModifications().size() != glycanCompBaseType.getModifications().size()) {
              return false;
         }
         
         // every known modification needs a modification with the same name and the same positions
         for (Modification knownCompModification : knownCompBaseType.getModifications()) {
               boolean oneMatch = false;
               for (Modification glycanCompModification : glycanCompBaseType.getModifications()) {
                     if (!knownCompModification.getName().equals(glycanCompModification.getName())) {
                           continue;
                     }
                     // When the known modification has position one, the two position-one values
                     // must be equal, and the position-two values must also be equal if either
                     // side has a position two. For example, a known modification at 2 with no
                     // second position matches a glycan one at 2 with no second position.
                     if (knownCompModification.hasPositionOne()) {
                           if (knownCompModification.getPositionOne() != glycanCompModification.getPositionOne()) {
                                 continue;
                           }
                           if (knownCompModification.hasPositionTwo() || glycanCompModification.hasPositionTwo()) { 
                	           if (knownCompModification.getPositionTwo() == glycanCompModification.getPositionTwo()) { 
                	        	    oneMatch = true;
                	        	    break;
                	           } 
                           } else { 
                        	   oneMatch = true;
                        	   break;
                           }
                     }
                     else {
                           // When the known modification lacks position one, the glycan one must
                           // lack it too. Then, if the known one has position two, the two
                           // position-two values must be equal; otherwise the glycan one must also
                           // lack position two.
                           if (glycanCompModification.hasPositionOne()) {
                                 continue;
                           }
                           if (knownCompModification.hasPositionTwo()) { 
          	                   if (knownCompModification.getPositionTwo() == glycanCompModification.getPositionTwo()) { 
          	        	           oneMatch = true;
          	        	           break;
          	                   } 
                           } else if (!glycanCompModification.hasPositionTwo()) {    
                    	       oneMatch = true;
    	        	           break;
                           }
                     }
               }
               // A known modification with no partner fails the whole base match.
               if (!oneMatch) {
                  return false;
               }
         }     
         
         // The sizes are checked first so that the paired iteration below cannot run the glycan
         // iterator past its end.
         if (knownCompBaseType.getConfiguration().size()!= glycanCompBaseType.getConfiguration().size()) {
              return false;
         }
         
         // configurations are compared in iteration order
         Iterator <Configuration> knownCompConfigIter = knownCompBaseType.getConfiguration().iterator();
         Iterator <Configuration> glycanCompConfigIter = glycanCompBaseType.getConfiguration().iterator();
         
         
         while (knownCompConfigIter.hasNext()) {
        	   Configuration currentKnownCompConfig = knownCompConfigIter.next();
        	   Configuration currentGlycanConfig = glycanCompConfigIter.next();
        	   if (!currentKnownCompConfig.equals(currentGlycanConfig)) {
        		   return false;
        	   }
         }
        
         
         return matchingFlag;
		
	}
	
	/**
	 * Pairs substitutions by Substitution.equal and removes each matched glycan entry so it cannot
	 * be paired twice. For example, known [n-acetyl at 2, sulfate at 6] against glycan [sulfate at
	 * 6, n-acetyl at 2] matches both entries, leaves the list empty and returns true.
	 */
	private boolean matchSubstitutions(List<Substitution> knownCompSubstitutions, List<Substitution> glycanCompSubstitutions) { 
		List<Substitution> originalSubstitutions = new ArrayList <Substitution> (glycanCompSubstitutions); 
		boolean match = false; 
		// Lists of different sizes skip the loop and return false.
		if(knownCompSubstitutions.size() == glycanCompSubstitutions.size()){
			 for (Substitution knownCompSubstitution : knownCompSubstitutions) {
	               boolean oneMatch = false;
	               for (Substitution glycanCompSubstitution : glycanCompSubstitutions) {
	                     if (knownCompSubstitution.equal(glycanCompSubstitution)) {
	                    	 // The removal inside the for-each is followed straight away by break,
	                    	 // so the iterator is never advanced after the list changes.
	                    	 glycanCompSubstitutions.remove(glycanCompSubstitution);
	                         oneMatch = true;
	                         break;
	                     }
	
	               }
	               if (!oneMatch) {
	                    glycanCompSubstitutions = new ArrayList<Substitution>(originalSubstitutions);
	                    return match;
	               }
	         }
	         // When the sizes are equal and every known entry has matched, the list is empty here,
	         // so match becomes true.
	         match=glycanCompSubstitutions.isEmpty();  
	         glycanCompSubstitutions = new ArrayList<Substitution>(originalSubstitutions);
		}
		
	    return match; 
	}

}
