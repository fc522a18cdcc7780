/*
 * Searches the parse forest for a circle and a text symbol that satisfy three constraints, where
 * no other circle satisfies a pair of position constraints with that circle. On the first match
 * the forest accepts, it returns a record holding a new NormalState. evaluate reuses one
 * ProductionRecord4 across all (c1, t) combinations, attaching constraint objects and testing them
 * through the evaluateConstraint methods. The fourth check is a negative condition:
 * evaluateConstraint4 scans the circle nodes and fails if any of them matches. The valueOf methods
 * supply the state's radius, centre and label from c1 and t.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class ProductionRule4
{
    /**
     * Null for both candidate sets means every root circle and text node is tried.
     */
    public static ProductionRecord4 evaluateEntireForest(final ParseForest forest, final ConstraintSolver solver)
           {
        return evaluate(forest, solver, null,null);
    }

    /**
     * Non-null sets restrict the c1 or t loop to those SymbolNodes. Returns the shared record on
     * the first accepted match, otherwise null, including when the forest has no root text or no
     * root circle.
     */
    public static ProductionRecord4 evaluate(final ParseForest forest, final ConstraintSolver solver, final Set c1SymbolNodesToUse, final Set tSymbolNodesToUse )
          {
        // Holds the symbols bound in the enclosing loops; add returns false for one already in
        // use.
        final Set othersymbols = new HashSet();
        final Set theSetOf_Text = ((FSASymbolNodeSets) forest.getAllRootSymbolNodes()).get_Text_set();
        if ( theSetOf_Text.isEmpty() )
        {
            return null;
        }
        final Set theSetOf_Circle = ((FSASymbolNodeSets) forest.getAllRootSymbolNodes()).get_Circle_set();
        if ( theSetOf_Circle.isEmpty() )
        {
            return null;
        }
        final ProductionRecord4 record = new ProductionRecord4();
        final Iterator c1Iter = ( c1SymbolNodesToUse != null ? c1SymbolNodesToUse.iterator() : theSetOf_Circle.iterator() );
        while ( c1Iter.hasNext() )
        {
            final Circle c1 = (Circle) ((SymbolNode) c1Iter.next()).getSymbol();
            if ( !othersymbols.add(c1) )
            {//not unique
                continue;
            }
            record.set_c1(c1);
            final Iterator tIter = ( tSymbolNodesToUse != null ? tSymbolNodesToUse.iterator() : theSetOf_Text.iterator() );
            while ( tIter.hasNext() )
            {
                final Text t = (Text) ((SymbolNode) tIter.next()).getSymbol();
                if ( !othersymbols.add(t) )
                {//not unique
                    continue;
                }
                record.set_t(t);
                // Constraint 1 reads only c1's radius; 2 and 3 relate the mid_x and mid_y of c1
                // and t. Constraint 4 is not built here, because evaluateConstraint4 builds its
                // own sub-constraints.
                final ConstraintVariable[] variables1 = new ConstraintVariable[1];
                variables1[0] = record.get_c1().getConstraintVariable_radius();
                record.setConstraint1(new Constraint_P4__1(variables1));
                final ConstraintVariable[] variables2 = new ConstraintVariable[2];
                variables2[0] = record.get_c1().getConstraintVariable_mid_x();
                variables2[1] = record.get_t().getConstraintVariable_mid_x();
                record.setConstraint2(new Constraint_P4__2(variables2));
                final ConstraintVariable[] variables3 = new ConstraintVariable[2];
                variables3[0] = record.get_c1().getConstraintVariable_mid_y();
                variables3[1] = record.get_t().getConstraintVariable_mid_y();
                record.setConstraint3(new Constraint_P4__3(variables3));
                // Because of the short-circuit order, evaluateConstraint4, the scan over all
                // circles, runs only after the three local checks pass.
                if ( evaluateConstraint1(record, forest)
                        && evaluateConstraint2(record, forest)
                        && evaluateConstraint3(record, forest)
                        && evaluateConstraint4(record, forest) )
                {
                    Log.getLogger().info("Production Rule 4 successfully evaluated");
                    // The constructor arguments are evaluated before set_n, so each valueOf call
                    // has created its cached expression before the getAtt_n_..._ConExp calls below
                    // read it.
                    record.set_n( new NormalState(valueOf_n_radius(record), valueOf_n_mid_x(record), valueOf_n_mid_y(record), valueOf_n_label(record)) );
                    final Constraint midXConstraint = new QocaConstraint();
                    midXConstraint.initializeWithEqualsRelationship(
                            record.get_n().getConstraintVariable_mid_x(),
                            record.getAtt_n_mid_x_ConExp());
                    record.setAtt_n_mid_x_Constraint(midXConstraint);
                    final Constraint midYConstraint = new QocaConstraint();
                    midYConstraint.initializeWithEqualsRelationship(
                            record.get_n().getConstraintVariable_mid_y(),
                            record.getAtt_n_mid_y_ConExp());
                    record.setAtt_n_mid_y_Constraint(midYConstraint);
                    final Constraint radiusConstraint = new QocaConstraint();
                    radiusConstraint.initializeWithEqualsRelationship(
                            record.get_n().getConstraintVariable_radius(),
                            record.getAtt_n_radius_ConExp());
                    record.setAtt_n_radius_Constraint(radiusConstraint);
                    // If the forest refuses the match, the input symbols are reset and the search
                    // continues with the next t; on acceptance the shared record is returned.
                    if (!forest.addProduction(record))
                    {
                        record.reinitializeInputSymbols(forest.getInterpreter());
                        // The rejected match's expressions go, so the next match builds its own.
                        record.setAtt_n_mid_x_ConExp(null);
                        record.setAtt_n_mid_y_ConExp(null);
                        record.setAtt_n_radius_ConExp(null);
                        Log.getLogger().info("Production Rule 4 rejected by the Parse Forest");
                    }
                    else
                    {
                        return record;
                    }
                }
                // c2 and constraints 4_1 and 4_2 are not cleared here, because evaluateConstraint4
                // resets them at the start of each call.
                record.setConstraint1(null);
                record.setConstraint2(null);
                record.setConstraint3(null);
                othersymbols.remove(t);
                record.set_t(null);
            }
            // Unbinding c1 after all texts are tried leaves othersymbols empty before the next
            // circle is chosen.
            othersymbols.remove(c1);
            record.set_c1(null);
        }
        return null;
    }

    /**
     * A null constraint counts as unsatisfied; evaluateConstraint2, 3, 4_1 and 4_2 work the same
     * way, differing only in the constraint read and the argument given to isSatisfied.
     */
    public static boolean evaluateConstraint1(final ProductionRecord4 record, final ParseForest pf)
           {
        final Constraint constraint = record.getConstraint1();
        if ( constraint == null )
            return false;
        else
            return constraint.isSatisfied(0);
    }

    public static boolean evaluateConstraint2(final ProductionRecord4 record, final ParseForest pf)
           {
        final Constraint constraint = record.getConstraint2();
        if ( constraint == null )
            return false;
        else
            return constraint.isSatisfied(3);
    }

    public static boolean evaluateConstraint3(final ProductionRecord4 record, final ParseForest pf)
           {
        final Constraint constraint = record.getConstraint3();
        if ( constraint == null )
            return false;
        else
            return constraint.isSatisfied(3);
    }

    /**
     * Scans the circle set from getAllSymbolNodes, not the root set that evaluate draws from.
     */
    public static boolean evaluateConstraint4(final ProductionRecord4 record, final ParseForest pf)
           {
        //satisfied only if no other circle c2 meets both constraints 4_1 and 4_2
        final Set theSet = ((FSASymbolNodeSets) pf.getAllSymbolNodes()).get_Circle_set();
        // Inside the loop this flag means a blocking c2 was found; the return inverts it, so the
        // method returns true only when no circle passes both 4_1 and 4_2.
        boolean constraintIsSatisfied = false;
        // Resetting c2 and both sub-constraints first removes leftovers from a previous (c1, t)
        // pair, so an empty circle set leaves them null and the method returns true.
        record.set_c2(null);
        record.setConstraint4_1(null);
        record.setConstraint4_2(null);
        final Iterator iter = theSet.iterator();
        while ( iter.hasNext() && constraintIsSatisfied == false )
        {
            final Circle c2 = (Circle) ((SymbolNode) iter.next()).getSymbol();
            // Compared by reference, so c1 is never tested against itself.
            if ( c2 == record.get_c1() )
            {
                continue;//skip this c2
            }
            record.set_c2(c2);
            constraintIsSatisfied = true;
            final ConstraintVariable[] variables1 = new ConstraintVariable[2];
            variables1[0] = record.get_c1().getConstraintVariable_mid_x();
            variables1[1] = record.get_c2().getConstraintVariable_mid_x();
            record.setConstraint4_1(new Constraint_P4__4_1(variables1));
            final ConstraintVariable[] variables2 = new ConstraintVariable[2];
            variables2[0] = record.get_c1().getConstraintVariable_mid_y();
            variables2[1] = record.get_c2().getConstraintVariable_mid_y();
            record.setConstraint4_2(new Constraint_P4__4_2(variables2));
            // When both hold, continue jumps to the loop test, which now sees the flag true and
            // ends the scan, leaving c2, 4_1 and 4_2 on the record. E.g. with other circles B and
            // C, if B fails 4_1 its fields are cleared and C is tried; if C passes both, the
            // method returns false.
            if ( evaluateConstraint4_1(record, pf) && evaluateConstraint4_2(record, pf) )
                //matching c2 found, the loop ends
                continue;
            else
                constraintIsSatisfied = false;//constraint was not satisfied, and hence resetting the fields
            record.set_c2(null);
            record.setConstraint4_1(null);
            record.setConstraint4_2(null);
        }
        return constraintIsSatisfied == false;
    }

    public static boolean evaluateConstraint4_1(final ProductionRecord4 record, final ParseForest pf)
           {
        final Constraint constraint = record.getConstraint4_1();
        if ( constraint == null )
            return false;
        else
            return constraint.isSatisfied(3);
    }

    public static boolean evaluateConstraint4_2(final ProductionRecord4 record, final ParseForest pf)
           {
        final Constraint constraint = record.getConstraint4_2();
        if ( constraint == null )
            return false;
        else
            return constraint.isSatisfied(3);
    }

    /**
     * Caches an expression over the current c1's mid_x on the first call; later calls reuse it
     * until evaluate sets it back to null after a rejection.
     */
    public static double valueOf_n_mid_x(final ProductionRecord4 record)
          {
        if ( record.getAtt_n_mid_x_ConExp() == null )
        {
            final ConstraintVariable[] variables = new ConstraintVariable[1];
            variables[0] = record.get_c1().getConstraintVariable_mid_x();
            record.setAtt_n_mid_x_ConExp(new ConstraintExpression4__n_mid_x(variables));
        }
        return record.getAtt_n_mid_x_ConExp().evaluate();
    }

    public static double valueOf_n_mid_y(final ProductionRecord4 record )
          {
        if ( record.getAtt_n_mid_y_ConExp() == null )
        {
            final ConstraintVariable[] variables = new ConstraintVariable[1];
            variables[0] = record.get_c1().getConstraintVariable_mid_y();
            record.setAtt_n_mid_y_ConExp(new ConstraintExpression4__n_mid_y(variables));
        }
        return record.getAtt_n_mid_y_ConExp().evaluate();
    }

    /**
     * Here the radius comes from c1, the only circle the production binds.
     */
    public static double valueOf_n_radius(final ProductionRecord4 record)
          {
        if ( record.getAtt_n_radius_ConExp() == null )
        {
            final ConstraintVariable[] variables = new ConstraintVariable[1];
            variables[0] = record.get_c1().getConstraintVariable_radius();
            record.setAtt_n_radius_ConExp(new ConstraintExpression4__n_radius(variables));
        }
        return record.getAtt_n_radius_ConExp().evaluate();
    }

    /**
     * Copies the label of the bound text t, which must already be set.
     */
    public static String valueOf_n_label(final ProductionRecord4 record )
          {
        return record.get_t().get_label();
    }
}
