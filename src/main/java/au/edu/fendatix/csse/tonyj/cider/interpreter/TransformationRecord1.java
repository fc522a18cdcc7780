/*
 * Holds the symbols bound in one transformation instance: two InputStrings, two States, a
 * Transition and a Text, each null until its setter is called.
 */
package au.edu.fendatix.csse.tonyj.cider.interpreter;

class TransformationRecord1 implements TransformationRecord {

	private InputString _i;
	private State _s2;
	private State _s1;
	private Transition _t;
	private Text _text;
	private InputString _is;


	/**
	 * Every field starts null, so a getter returns null for any role that has not been set yet.
	 */
	public TransformationRecord1(){
		_i = null;
		_s2 = null;
		_s1 = null;
		_t = null;
		_text = null;
		_is = null;
	}


	public InputString get_i(){
		return _i;
	}

	public void set_i(InputString i){
		_i = i;
	}

	public State get_s2(){
		return _s2;
	}

	public void set_s2(State s2){
		_s2 = s2;
	}

	public State get_s1(){
		return _s1;
	}

	public void set_s1(State s1){
		_s1 = s1;
	}

	public Transition get_t(){
		return _t;
	}

	public void set_t(Transition t){
		_t = t;
	}

	public Text get_text(){
		return _text;
	}

	public void set_text(Text text){
		_text = text;
	}

	public InputString get_is(){
		return _is;
	}

	public void set_is(InputString is){
		_is = is;
	}

	/**
	 * Adds no constraints and reports success every time; removeSolverConstraints likewise does
	 * nothing.
	 */
	public boolean addSolverConstraints(Interpreter interpreter){
		return true;
	}

	public void removeSolverConstraints(Interpreter interpreter){
	}
}
