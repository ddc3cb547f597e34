package edu.uga.glydeII.search;

import edu.uga.glydeII.gom.BaseType;
import edu.uga.glydeII.gom.Residue;
import edu.uga.glydeII.gom.ResidueLink;
import edu.uga.glydeII.gom.Substituent;
import edu.uga.glydeII.gom.visitor.GlycanVisitor;
import edu.uga.glydeII.gom.visitor.VisitorException;
import edu.uga.glydeII.search.utility.Component;
import edu.uga.glydeII.search.utility.FuzzyBaseTypeMatcher;
import edu.uga.glydeII.search.utility.ResidueTypeVisitorMatcher;
import edu.uga.glydeII.search.utility.Substitution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

/**
 * This class extends GlycanVisitor. This is used to do
 * composition search including base types. It first visits all the base types
 * present in the whole glycan and checks whether the component contains this
 * visited base type. Then it also visits the substituents and puts all the
 * substituent in a list. It it matches all matching components to the
 * corresponding visited base types in a HashMap. At the end the functions
 * matchComposition() and performBacktracking() check whether the matching
 * components (base type+substituent) satisfy the set range of the composition.
 * Substituents that are not matched by a base type component are tried
 * against the components that consist of a single substituent only.
 */
public class GlycanVisitorCompositionBT extends GlycanVisitor{
	/**
	 *  <code>components</code> is a list of components of type <code>Component</code>.
	 */
    private List<Component> components = new ArrayList<Component>();
    /**
     *  <code>allSubstitutions</code> is a list of all the Substitutions present in the glycan. 
     */
    private List<Substitution> allSubstitutions = new ArrayList<Substitution>();
    /**
     *  <code>baseTypeMatcher</code> is a object of FuzzyBaseTypeMatcher.
     */
    private FuzzyBaseTypeMatcher baseTypeMatcher = null;
    /**
     *  <code>matchingComponents</code> is a hashmap. the key is the number called the level of the corresponding visted BaseType.
     *   value is a list of Components matching to the key (Basetype).
     *   The level depends on the order of the visted BaseType.
     *   level=1 for first visted base type and so on...
     */    
    private HashMap<Integer,List<Component>> matchingComponents = new HashMap<Integer,List<Component>>();
    /**
     *  <code>matchedSubstitutions</code> is a list of all the matched Substitutions .
     */
    List<Substitution> matchedSubstitutions = new ArrayList<Substitution>();
    /**
     *  <code>unMatchedSubstitutions</code> is a list of all the unmatched Substitutions.
     */
    List<Substitution> unMatchedSubstitutions = new ArrayList<Substitution>();
    /**
     *  <code>visitedBaseCounter</code> is the numher of base types present in the glycan (counted).
     */
    private int visitedBaseCounter = 0;
    /**
     *  <code>visitedSubstitutionCounter</code> is the numher of substituents present in the glycan.
     */
    private int visitedSubstitutionCounter = 0;
    /**
     *  <code>extraSubstitution</code> is the extra number of substituents present in the glycan.
     */
    private int extraSubstitution = 0;
    /**
     *  <code>extraBase</code> is the extra number of base type present in the glycan.
     */
    private int extraBase = 0;
    /**
     *  <code>extraMatch</code> is the total number of extra base types and extra substituents present in the glycan.
     */
    public int extraMatch = 0;
    /**
     *  <code>matchedFinally</code> is a boolean which indicates whether the glycan matches the composition range or not.
     */
    private boolean matchedFinally = false;
    /**
     *  <code>exactMatch</code> is a boolean which indicates whether the glycan matches the composition range exactly or not.
     */
    private boolean exactMatch = true;
    /**
     * 
     * @return <code>matchedFinally</code> it returns whether the glycan matches the composition range or not.
     */
    public boolean isMatchedFinally() {
        return matchedFinally;
    }
    /**
     * 
     * @param isMatchedFinally sets whether the glycan matches the composition range or not.
     */
    public void setMatchedFinally(boolean isMatchedFinally) {
        this.matchedFinally = isMatchedFinally;
    }
    /**
     * @param comps a list of components (Component)
     * @param exMatch boolean to match exact composition
     */
    public GlycanVisitorCompositionBT(List<Component> comps, boolean exMatch){
        this.components = comps;
        this.baseTypeMatcher = new FuzzyBaseTypeMatcher();
        this.exactMatch = exMatch;
        
    }
    /**
     *  This method searches the composition in a glycan structure. It increments 
     *  <code>this.visitedBaseCounter</code> each time it visits a base type and
     *  it finds corresponding Component and Substitution. For a matching component 
     *  to a baseType it add that component in the <code>matchingComponent</code> hash map
     *  with the key (<code>this.visitedBaseCounter</code>).
     *  If the <code>matchingComponent</code> is empty(does not match with any componets),
     *  it increments <code>this.extraBase</code>.
     *  
     * @param bt     A <code>BaseType</code> to describe the structure.
     * @throws VisitorException
     */
    public void visit(BaseType bt) throws VisitorException
    {
        this.visitedBaseCounter++;
        // This is built once per base type, and then every component is tested against it, so one
        // base type may match several components.
        Component baseComponent = this.getComponentFromBase(bt);
        List<Component> matchedComponents = new ArrayList<Component>();
        for (Component comp : this.components){
        	if(this.baseTypeMatcher.matchComponent(comp, baseComponent))
        	{
        		matchedComponents.add(comp);
        	}
        }
        if(!matchedComponents.isEmpty()){
             this.matchingComponents.put(this.visitedBaseCounter, matchedComponents);
        }
        else{
             this.extraBase ++;
        }
    } 
    /**
     *  In this method, the substituents are visited and every time it visits a substituent,
     *  it increments <code>this.visitedSubstitutionCounter</code>. It also extracts the 
     *  LinkagePosition from the partid of the atom and makes a Substitution object which
     *  consisits of the substituent name and the position. All the substitutions are added in the 
     *  list called <code>allSubstitutions</code>.
     * @param sbstnt A <code>Substituent</code> to describe the structure.
     * @throws VisitorException
     * 
     */
    public void visit(Substituent sbstnt) throws VisitorException
    {
        this.visitedSubstitutionCounter++;
        String substituentName = sbstnt.getGeneralType().getName();
        // Only the first sub-link of the outgoing link is read. The position is taken as the first
        // run of digits in its part id; a part id with no digits makes nextInt throw.
        String linkagePositionString = sbstnt.getGeneralType().getLinkOut().getSubLinks().iterator().next().getTo().getPartId();
        Scanner in = new Scanner(linkagePositionString).useDelimiter("[^0-9]+");
        int linkagePosition = in.nextInt();
        Substitution substitution = new Substitution(substituentName, linkagePosition);
        this.allSubstitutions.add(substitution);
    }
	/**
     *  At the start of this method, it is checked that whether the <code>matchingComponents</code> 
     *  formed from the BaseType visits is possible or not. By that it means that if the number of visited basetypes
     *  and substituents are out of the componets range then it would not be possible for this structure to have a 
     *  match. For a matching option it calls performBacktracking() method.
     *  <code>maxDepth</code> is the max number of the visited BaseTypes during the traversal.
     *  A <code>currentDepth</code> is initialize to 0 which indicates the start of the traversal.
	 */ 
    @Override
    public void finishVisit(){
        // The visited base count is the highest level key that can exist, so recursion runs until
        // currentDepth goes past it.
        int maxDepth = this.visitedBaseCounter;
        if (this.possibleMatch() == true){
            int currentDepth = 0;
            this.setMatchedFinally(performBacktracking(currentDepth, maxDepth, this.matchingComponents));
        }
        else{
            this.setMatchedFinally(false);
        }
    }
    /**
     * Checks whether the current count of every component lies within its min and max range.
     * If exact match is preferred, the option also fails when there are extra base types
     * or extra substituents left.
     * @return <code>totalMatch</code> a boolean.
     * 
     */
    public boolean matchComposition(){
        boolean totalMatch = true;
        this.extraMatch = this.extraBase + this.extraSubstitution;
        for(Component comp:this.components){
            // With exact matching, any extra base or substituent fails every component. If the
            // component list is empty, the loop never runs and the result is true even when extras
            // exist.
            if (comp.getCurrentValue()<comp.getMinValue() || comp.getCurrentValue()>comp.getMaxValue() || (exactMatch && this.extraMatch>0)){
                totalMatch = false;
                break;
            }
        }
        return totalMatch;
    }
    @Override
    public void clear() {
        // Component counts are reset as well, because the components list is shared across glycans
        // and its counts are changed during matching.
        this.matchingComponents = new HashMap<Integer, List<Component>>();
        this.allSubstitutions = new ArrayList<Substitution>();
        this.matchedSubstitutions = new ArrayList<Substitution>();
        this.unMatchedSubstitutions = new ArrayList<Substitution>();
        this.visitedBaseCounter = 0;
        this.visitedSubstitutionCounter = 0;
        this.extraSubstitution = 0;
        this.extraBase = 0;
        this.extraMatch = 0;
        this.matchedFinally = false;
        for(Component comp:this.components){
            comp.setCurrentValue(0);
        }
    }
    /**
     * This method converts a base type to a component whcih contains all the basetype's substituents in the 
     * form of list of substituents and their link position.
     * @param bt BaseType
     * @return <code>comp</code> Component
     * @throws VisitorException
     */
    private Component getComponentFromBase(BaseType bt) throws VisitorException
    {
        Component comp = new Component(bt, 0);
        List<Substitution> substitutions = new ArrayList<Substitution>();
        ResidueTypeVisitorMatcher rtvm = new ResidueTypeVisitorMatcher();
        for (ResidueLink rl : bt.getGeneralType().getLinkIn()) {
            Residue res = rl.getFrom();
            rtvm.clear();
            res.getSpecificType().accept(rtvm);
            if (rtvm.getSubstituent() != null) {
                // A substituent attached through more than one atom link is rejected, because only
                // one position can be recorded per Substitution.
                if (rl.getSubLinks().size() == 1) {
                    String substituentName = rtvm.getSubstituent().getGeneralType().getName();
                    String linkagePositionString = rl.getSubLinks().iterator().next().getTo().getPartId();
                    Scanner in = new Scanner(linkagePositionString).useDelimiter("[^0-9]+");
                    int linkagePosition = in.nextInt();
                    Substitution substitution = new Substitution(substituentName, linkagePosition);
                    substitutions.add(substitution);
                }
                else {
                    throw new VisitorException(rl.getSubLinks().size() +" number of Links not supported.");
                }
            }
        }
        comp.setSubstitutions(substitutions);
        return comp;
    }
    /**
     * This method is a helping function for tryOption(). It subtracts the matched 
     * substituents from all the substituents found in the substructure and returns the 
     * remaining ones as a list of unmatched substitutions. 
     * Each matched substitution is consumed by at most one substitution of the glycan.
     * @param matchedSubs the matched substitutions; matching entries are removed from it
     * @return the unmatched substitutions
     */
    private List<Substitution> getUnMatchedSubstitutions(List<Substitution> matchedSubs){
       List<Substitution> unMatchedSubstitution = new ArrayList<Substitution>();
       for (Substitution allSub:this.allSubstitutions){
           Boolean oneMatch = false;
           for (Substitution matchedSub: matchedSubs){
               if (matchedSub.equal(allSub)){
                   // Removing while iterating is allowed here only because the loop breaks right
                   // away. Each claimed substitution cancels at most one glycan substitution, so
                   // two equal substituents need two claims. For example, with glycan {A,A} and
                   // claims {A}, one A remains unmatched.
                   matchedSubs.remove(matchedSub);
                   oneMatch = true;
                   break;
               }
           }
           if (oneMatch == false){
               unMatchedSubstitution.add(allSub);
           }
       }
       return unMatchedSubstitution;
    }
    /**
     * The unmatched substitutions are matched by name to the components which have no base type
     * and consist of a single substituent; the count of such a component is incremented.
     * Substitutions that match no component are counted in <code>extraSubstitution</code>. 
     */
    private void tryOption()
    {
        // extraSubstitution and the substituent-only counts are reset on every leaf so a count from
        // an earlier failed option is not carried over.
        this.extraSubstitution = 0;
        for(Component comp: this.components){
            if (comp.getBaseType() == null){
                comp.setCurrentValue(0);
            }
        }
        // A copy is passed because getUnMatchedSubstitutions removes entries from its argument,
        // and matchedSubstitutions must stay intact for the backtracking undo.
        List<Substitution> matchedSubs = new ArrayList<Substitution>(this.matchedSubstitutions);
        this.unMatchedSubstitutions =  this.getUnMatchedSubstitutions(matchedSubs);
        for (Substitution sub: this.unMatchedSubstitutions){
            Boolean oneMatch = false;
            for(Component comp: this.components){
                if (comp.getBaseType() == null && comp.getSubstitutions().size() == 1 &&comp.getSubstitutions().iterator().next().getSubstituentName().equals(sub.getSubstituentName())){
                	comp.incrementCurrentValue();
                    oneMatch = true;
                    break;
                }
            }
            if (oneMatch == false){
                extraSubstitution++;
            }
        }
    }
    /**
     * This method backtracks depth first to check for a possible match for each visited base type.
     * On each step of recursion it tries the visited basetype's corresponding matching components
     * one by one and adds their substituents to the matched substitutions. 
     * If it goes past the maxDepth, the recursion stops and it tries to match remaining unmatched substituents to the leftover components
     * and checks the composition range.
     * @param currentDepth The current Level of traversal.
     * @param maxDepth Level corresponding with the deepest level.
     * @param matchingComponentList Hash Map with the components corresponding a base structure.
     * @return true if one of the options matches the composition, otherwise false.
     * 
     */
    private boolean performBacktracking(int currentDepth, int maxDepth, HashMap<Integer, List<Component>> matchingComponentList){
        // Levels are numbered from 1 because visit(BaseType) increments visitedBaseCounter before
        // storing, so depth 0 never has a key and the first call always falls through to the else
        // branch and moves on to depth 1.
        int nextDepth = currentDepth + 1;
        // A depth without a key is a base type that matched no component; it was already counted
        // in extraBase, so it is skipped without choosing anything.
        if (this.matchingComponents.containsKey(currentDepth)){
            if (currentDepth <= maxDepth){
                boolean workingOption = false;
                List<Component> possibleComponents = matchingComponentList.get(currentDepth);
                // Each candidate is tried in turn: its substitutions are claimed and its count
                // raised, then the next level is searched. On failure both are undone, so every
                // other option starts from the same counts and claimed list.
                for (Component comp:possibleComponents){
                    List<Substitution> subs = comp.getSubstitutions();
                    this.matchedSubstitutions.addAll(subs);
                    comp.incrementCurrentValue();
                    if (performBacktracking(nextDepth, maxDepth, matchingComponentList) == true){
                        workingOption = true;
                        break;
                    }
                    else{
                    	// This undoes only the single increment made above, so counts set by
                    	// deeper levels must already have been undone by those levels.
                    	comp.setCurrentValue(comp.getCurrentValue() - 1);
                        for (Substitution sub: subs){
                            // List.remove(Object) drops the first equal entry, so if two
                            // components claim equal substitutions only one copy leaves per
                            // removal, which keeps the list balanced with the addAll above.
                            this.matchedSubstitutions.remove(sub);
                        }
                    }
                }
                // False here means no candidate for this base type led to a full match, and the
                // caller then tries its own next candidate.
                return workingOption;
            }
            else{
                // Past the last level every base type has a chosen component. The leftover
                // substituents are then given to substituent-only components before the ranges are
                // checked.
                this.tryOption();
                return matchComposition();
            }
        }
        else{
        	if (currentDepth <= maxDepth){
                return this.performBacktracking(nextDepth, maxDepth, matchingComponentList);
            }
            else{
                // This is reached when the last level had no matching component. The same final
                // check is needed here, otherwise such a glycan could never match.
                this.tryOption();
                return matchComposition();
            }
        }
    }
    /**
     *  This method checks the numbers of visited base types (and, for exact match, substituents)
     *  against the summed minimum and maximum values of the components in the list.
     *  @return whether a match is possible at all.
     */
    private boolean possibleMatch(){
        int minTotalBase = 0, maxTotalBase = 0;
        int minTotalSubs = 0, maxTotalSubs = 0;
        int numberOfSubs = 0;
        boolean isPossibleMatch = false;
        for(Component comp:this.components){
            // Substituent-only components have no base type, so they add to the substituent totals
            // but not to the base totals.
            if (comp.getBaseType() != null){
            	minTotalBase += comp.getMinValue();
                maxTotalBase += comp.getMaxValue();
            }
            numberOfSubs = comp.getSubstitutions().size();
            minTotalSubs += comp.getMinValue()*numberOfSubs;
            maxTotalSubs += comp.getMaxValue()*numberOfSubs;
        }
        if (exactMatch == true){
            // For exact matching, both counts must fall within the summed ranges. Example:
            // components Hex min 1 max 3 with one substituent, and NeuAc min 0 max 2 with none.
            // Base counts must be in 1..3 and substituent counts in 1..3.
            isPossibleMatch = (visitedBaseCounter>=minTotalBase && visitedBaseCounter<=maxTotalBase)&&(visitedSubstitutionCounter>=minTotalSubs && visitedSubstitutionCounter<=maxTotalSubs);
            return isPossibleMatch;
        }
        else{
            // Without exact matching, unmatched base types are left out of the count, and
            // substituents are not checked at all.
            int matchingBase = (visitedBaseCounter-extraBase);
            isPossibleMatch = (matchingBase>=minTotalBase && matchingBase<=maxTotalBase);
            return isPossibleMatch;
        }
    }
}
