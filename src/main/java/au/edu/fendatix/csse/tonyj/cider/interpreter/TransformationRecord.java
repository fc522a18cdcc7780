package au.edu.fendatix.csse.tonyj.cider.interpreter;

// Marker interface for records of transformation instances.
interface TransformationRecord {
}
