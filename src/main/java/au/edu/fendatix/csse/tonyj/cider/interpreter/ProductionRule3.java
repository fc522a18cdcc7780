/*
 * Searches the parse forest for two distinct circles and a text symbol that satisfy six
 * constraints. On the first combination the forest accepts, it returns a record that also holds a
 * new FinalState built from them. evaluate walks every (c2, c1, t) combination with one reused
 * ProductionRecord3, attaching constraint objects over the symbols' constraint variables and
 * testing them in order through the evaluateConstraint methods. The valueOf methods compute the
 * new state's radius, centre and label, lazily creating expressions that equality constraints then
 * tie to the state's variables. If no combination is accepted, null is returned.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

import au.edu.fendatix.csse.tonyj.cider.constraints.Constraint;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintSolver;
import au.edu.fendatix.csse.tonyj.cider.constraints.ConstraintVariable;
import au.edu.fendatix.csse.tonyj.cider.qoca.QocaConstraint;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class ProductionRule3
{
    /**
     * Passes null for all three candidate sets, so every root circle and text node of the forest
     * is tried.
     */
    public static ProductionRecord3 evaluateEntireForest(final ParseForest forest, final ConstraintSolver solver)
           {
        return evaluate(forest, solver, null,null,null );
    }

    /**
     * Each non-null Set narrows one loop to its own SymbolNodes, whose symbols must be Circle or
     * Text to pass the casts; a null set falls back to the forest's root nodes of that type.
     * Returns the record on the first match the forest accepts, otherwise null; the returned
     * record is the same instance mutated throughout the search.
     */
    public static ProductionRecord3 evaluate(final ParseForest forest, final ConstraintSolver solver, final Set c2SymbolNodesToUse, final Set c1SymbolNodesToUse, final Set tSymbolNodesToUse )
          {
        // Holds the symbols bound in the enclosing loops, so add returns false for a symbol
        // already in use and c1, c2 and t stay distinct; e.g. with circles A and B, c2=A skips
        // c1=A and tries only c1=B.
        final Set othersymbols = new HashSet();
        final Set theSetOf_Text = ((FSASymbolNodeSets) forest.getAllRootSymbolNodes()).get_Text_set();
        // Both emptiness checks look at the whole root sets, even when explicit candidate sets are
        // supplied.
        if ( theSetOf_Text.isEmpty() )
        {
            return null;
        }
        final Set theSetOf_Circle = ((FSASymbolNodeSets) forest.getAllRootSymbolNodes()).get_Circle_set();
        if ( theSetOf_Circle.isEmpty() )
        {
            return null;
        }
        final ProductionRecord3 record = new ProductionRecord3();
        // When no subsets are given, both circle loops draw from the same set, so each pair of
        // circles is tried twice, once in each role.
        final Iterator c2Iter = ( c2SymbolNodesToUse != null ? c2SymbolNodesToUse.iterator() : theSetOf_Circle.iterator() );
        while ( c2Iter.hasNext() )
        {
            final Circle c2 = (Circle) ((SymbolNode) c2Iter.next()).getSymbol();
            if ( !othersymbols.add(c2) )
            {//not unique
                continue;
            }
            record.set_c2(c2);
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
                    // Constraint 1 reads only c2's radius; 2 and 3 relate the mid_x and mid_y of
                    // c1 and c2, 4 and 5 those of c1 and t, and 6 the two radii.
                    final ConstraintVariable[] variables1 = new ConstraintVariable[1];
                    variables1[0] = record.get_c2().getConstraintVariable_radius();
                    record.setConstraint1(new Constraint_P3__1(variables1));
                    final ConstraintVariable[] variables2 = new ConstraintVariable[2];
                    variables2[0] = record.get_c1().getConstraintVariable_mid_x();
                    variables2[1] = record.get_c2().getConstraintVariable_mid_x();
                    record.setConstraint2(new Constraint_P3__2(variables2));
                    final ConstraintVariable[] variables3 = new ConstraintVariable[2];
                    variables3[0] = record.get_c1().getConstraintVariable_mid_y();
                    variables3[1] = record.get_c2().getConstraintVariable_mid_y();
                    record.setConstraint3(new Constraint_P3__3(variables3));
                    final ConstraintVariable[] variables4 = new ConstraintVariable[2];
                    variables4[0] = record.get_c1().getConstraintVariable_mid_x();
                    variables4[1] = record.get_t().getConstraintVariable_mid_x();
                    record.setConstraint4(new Constraint_P3__4(variables4));
                    final ConstraintVariable[] variables5 = new ConstraintVariable[2];
                    variables5[0] = record.get_c1().getConstraintVariable_mid_y();
                    variables5[1] = record.get_t().getConstraintVariable_mid_y();
                    record.setConstraint5(new Constraint_P3__5(variables5));
                    final ConstraintVariable[] variables6 = new ConstraintVariable[2];
                    variables6[0] = record.get_c1().getConstraintVariable_radius();
                    variables6[1] = record.get_c2().getConstraintVariable_radius();
                    record.setConstraint6(new Constraint_P3__6(variables6));
                    // The && chain stops at the first failing constraint, so a triple is rejected
                    // without testing the remaining checks.
                    if ( evaluateConstraint1(record, forest)
                            && evaluateConstraint2(record, forest)
                            && evaluateConstraint3(record, forest)
                            && evaluateConstraint4(record, forest)
                            && evaluateConstraint5(record, forest)
                            && evaluateConstraint6(record, forest) )
                    {
                        Log.getLogger().info("Production Rule 3 successfully evaluated");
                        // The constructor arguments are evaluated before set_f, and each valueOf
                        // call creates its expression if missing, so the expressions read by the
                        // getAtt_f_..._ConExp calls below exist when the equality constraints are
                        // built.
                        record.set_f( new FinalState(valueOf_f_radius(record), valueOf_f_mid_x(record), valueOf_f_mid_y(record), valueOf_f_label(record)) );
                        final Constraint midXConstraint = new QocaConstraint();
                        // Binds the new state's mid_x variable to the expression built from c1's
                        // mid_x; the next two blocks do the same for mid_y and for the radius
                        // taken from c2.
                        midXConstraint.initializeWithEqualsRelationship(
                                record.get_f().getConstraintVariable_mid_x(),
                                record.getAtt_f_mid_x_ConExp());
                        record.setAtt_f_mid_x_Constraint(midXConstraint);
                        final Constraint midYConstraint = new QocaConstraint();
                        midYConstraint.initializeWithEqualsRelationship(
                                record.get_f().getConstraintVariable_mid_y(),
                                record.getAtt_f_mid_y_ConExp());
                        record.setAtt_f_mid_y_Constraint(midYConstraint);
                        final Constraint radiusConstraint = new QocaConstraint();
                        radiusConstraint.initializeWithEqualsRelationship(
                                record.get_f().getConstraintVariable_radius(),
                                record.getAtt_f_radius_ConExp());
                        record.setAtt_f_radius_Constraint(radiusConstraint);
                        // A false result means the forest refused this match; the search then
                        // carries on with the next t instead of returning.
                        if (!forest.addProduction(record))
                        {
                            record.reinitializeInputSymbols(forest.getInterpreter());
                            // The rejected match's expressions go, so the next match builds its own.
                            record.setAtt_f_mid_x_ConExp(null);
                            record.setAtt_f_mid_y_ConExp(null);
                            record.setAtt_f_radius_ConExp(null);
                            Log.getLogger().info("Production Rule 3 rejected by the Parse Forest");
                        }
                        else
                        {
                            return record;
                        }
                    }
                    // Reached after a failed check or a rejected match; clearing the constraints
                    // and unbinding t leaves t free to be used again under a different c1 or c2.
                    record.setConstraint1(null);
                    record.setConstraint2(null);
                    record.setConstraint3(null);
                    record.setConstraint4(null);
                    record.setConstraint5(null);
                    record.setConstraint6(null);
                    othersymbols.remove(t);
                    record.set_t(null);
                }
                // Removing c1 from othersymbols lets it be chosen again, as c1 under the next c2
                // or as c2 itself.
                othersymbols.remove(c1);
                record.set_c1(null);
            }
            othersymbols.remove(c2);
            record.set_c2(null);
        }
        return null;
    }

    /**
     * A null constraint counts as unsatisfied, so a record whose constraint was never set cannot
     * match. The other evaluateConstraint methods follow the same pattern, differing only in the
     * constraint read and the argument passed to isSatisfied.
     */
    public static boolean evaluateConstraint1(final ProductionRecord3 record, final ParseForest pf)
           {
        final Constraint constraint = record.getConstraint1();
        if ( constraint == null )
            return false;
        else
            return constraint.isSatisfied(0);
    }

    public static boolean evaluateConstraint2(final ProductionRecord3 record, final ParseForest pf)
           {
        final Constraint constraint = record.getConstraint2();
        if ( constraint == null )
            return false;
        else
            return constraint.isSatisfied(3);
    }

    public static boolean evaluateConstraint3(final ProductionRecord3 record, final ParseForest pf)
           {
        final Constraint constraint = record.getConstraint3();
        if ( constraint == null )
            return false;
        else
            return constraint.isSatisfied(3);
    }

    public static boolean evaluateConstraint4(final ProductionRecord3 record, final ParseForest pf)
           {
        final Constraint constraint = record.getConstraint4();
        if ( constraint == null )
            return false;
        else
            return constraint.isSatisfied(3);
    }

    public static boolean evaluateConstraint5(final ProductionRecord3 record, final ParseForest pf)
           {
        final Constraint constraint = record.getConstraint5();
        if ( constraint == null )
            return false;
        else
            return constraint.isSatisfied(3);
    }

    public static boolean evaluateConstraint6(final ProductionRecord3 record, final ParseForest pf)
           {
        final Constraint constraint = record.getConstraint6();
        if ( constraint == null )
            return false;
        else
            return constraint.isSatisfied(3);
    }

    public static double valueOf_f_mid_x(final ProductionRecord3 record)
          {
        // Creates the expression over the current c1's mid_x only when absent and caches it on the
        // record; later calls reuse the cached one even if c1 has changed, until it is set back to
        // null.
        if ( record.getAtt_f_mid_x_ConExp() == null )
        {
            final ConstraintVariable[] variables = new ConstraintVariable[1];
            variables[0] = record.get_c1().getConstraintVariable_mid_x();
            record.setAtt_f_mid_x_ConExp(new ConstraintExpression3__f_mid_x(variables));
        }
        return record.getAtt_f_mid_x_ConExp().evaluate();
    }

    public static double valueOf_f_mid_y(final ProductionRecord3 record )
          {
        if ( record.getAtt_f_mid_y_ConExp() == null )
        {
            final ConstraintVariable[] variables = new ConstraintVariable[1];
            variables[0] = record.get_c1().getConstraintVariable_mid_y();
            record.setAtt_f_mid_y_ConExp(new ConstraintExpression3__f_mid_y(variables));
        }
        return record.getAtt_f_mid_y_ConExp().evaluate();
    }

    /**
     * Unlike the centre values, the radius comes from c2's radius variable, not c1's.
     */
    public static double valueOf_f_radius(final ProductionRecord3 record)
          {
        if ( record.getAtt_f_radius_ConExp() == null )
        {
            final ConstraintVariable[] variables = new ConstraintVariable[1];
            variables[0] = record.get_c2().getConstraintVariable_radius();
            record.setAtt_f_radius_ConExp(new ConstraintExpression3__f_radius(variables));
        }
        return record.getAtt_f_radius_ConExp().evaluate();
    }

    /**
     * The label is copied straight from the bound text t, so t must be set before this is called.
     */
    public static String valueOf_f_label(final ProductionRecord3 record )
          {
        return record.get_t().get_label();
    }
}
