/*
 * Lists the substituents the search knows, each with fixed integer additions for carbon, hydrogen,
 * oxygen, nitrogen, sulfur and phosphorus, plus two further counts for permethylation and
 * peracetylation. A caller looks up an entry by its lowercase name through withSubstituent and
 * reads the counts through the getters. The values are fixed for each constant and never change.
 */
package edu.uga.glydeII.search.utility;

import edu.uga.glydeII.gom.visitor.VisitorException;

public enum SubstituentAddition {

     /**
      * The arguments follow the constructor order: name, then carbon, hydrogen, oxygen, nitrogen,
      * sulfur, phosphorus, permethylation and peracetylation. Some values are negative, such as
      * AMINO's oxygen and SULFATE's hydrogen.
      */
     ACETYL("acetyl",2,2,1,0,0,0,0,0),
     AMINO("amino",0,1,-1,1,0,0,2,1),
     METHYL("methyl",1,2,0,0,0,0,0,0),
     N_ACETYL("n-acetyl",2,3,0,1,0,0,1,0),
     N_GLYCOLYL("n-glycolyl",2,3,1,1,0,0,2,1),
     N_SULFATE("n-sulfate",0,0,2,1,1,0,0,0),
     SULFATE("sulfate",0,-1,3,0,1,0,0,0),
     C_METHYL("c-methyl",1,2,0,0,0,0,0,0),
     PHOSPHATE("phosphate",0,1,3,0,0,1,2,0);
            
     private String substituent;
     private int CarbonAddition;
     private int HydrogenAddition;
     private int OxygenAddition;
     private int NitrogenAddition;
     private int SulfurAddition;
     private int PhosphorousAddition;
     private int permethylation;
     private int peracetylation; 

     SubstituentAddition(String subst,int CarbonAdd,int HydrogenAdd,int OxygenAdd,
                            int NitrogenAdd,int SulphurAdd,int PhosphorousAdd, int permethyl, int peracetyl)
     {
            substituent=subst;
            CarbonAddition=CarbonAdd;
            HydrogenAddition=HydrogenAdd;
            OxygenAddition=OxygenAdd;
            NitrogenAddition=NitrogenAdd;
            SulfurAddition=SulphurAdd;
            PhosphorousAddition=PhosphorousAdd;
            permethylation=permethyl;
            peracetylation=peracetyl;
     }
    
     /**
      * Does a linear search over values() with case-sensitive equals, so "n-acetyl" returns
      * N_ACETYL, while "N-Acetyl" or null throws VisitorException.
      */
     public static SubstituentAddition withSubstituent(String subst) throws VisitorException
     {
         for(SubstituentAddition subObj : SubstituentAddition.values())
         {
               if(subObj.substituent.equals(subst)) return subObj;
         }
         throw new VisitorException("Unknown substituent :" + subst);
     }

    public int getCarbonAddition() {
           return CarbonAddition;
    }

    public int getHydrogenAddition() {
           return HydrogenAddition;
    }

    public int getNitrogenAddition() {
           return NitrogenAddition;
    }

    public int getOxygenAddition() {
           return OxygenAddition;
    }

    public int getSulfurAddition() {
           return SulfurAddition;
    }

    public int getPhosphorousAddition() {
           return PhosphorousAddition;
    }
    
    public int getPeracetylation() { 
    	return peracetylation;  
    }
    
    public int getPermethylation() { 
    	return permethylation; 
    }

    public String getSubstituent() {
           return substituent;
    }


}
